/*
 * Carries the filter for a black-list query: community id, room list, a start and end time, and a
 * name. Every value is kept as an unparsed String.
 */
package com.taltatec.fpm.bean.entity.v1;

public class BlackListParamJsonEntity {
    private String CommId;
    /**
     * This is a single String, not a collection, and it is stored exactly as given.
     */
    private String RoomIdList;
    /**
     * The time bounds are not parsed or compared, so nothing here checks that start precedes end.
     */
    private String StartTime;
    private String EndTime;
    private String Name;

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }

    public String getRoomIdList() {
        return RoomIdList;
    }

    public void setRoomIdList(String roomIdList) {
        RoomIdList = roomIdList;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
