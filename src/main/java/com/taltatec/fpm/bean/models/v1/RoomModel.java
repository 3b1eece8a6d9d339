/*
 * Holds one room's id, name, account count, rent count and verification display values. The two
 * int counts default to 0 and the strings to null. The verification fields have the same names and
 * notes as in CommunityModel, but the two classes share no common type, so shared display code
 * must handle each class on its own.
 */
package com.taltatec.fpm.bean.models.v1;

public class RoomModel {
    private String Id;
    private String Name;
    private int  effAccountCountOfRoom;
    /**
     * verifyShowStyle and verifyAlarm are strings, so numeric checks on them need parsing by the
     * caller, and null means the value was never set.
     */
    private String verifyShowStyle;   // 核查天数和超期时间段样式  0：什么都不显示 1：显示最后核查时间 2：显示超期未核查天数
    private String verifyAlarm;   // 核查天数达到verifyAlarm数时报警，天数前显示橙色标记
    private int  rentCount;
    private String lastVerifyDate;    // 最后核查时间

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getEffAccountCountOfRoom() {
        return effAccountCountOfRoom;
    }

    public void setEffAccountCountOfRoom(int effAccountCountOfRoom) {
        this.effAccountCountOfRoom = effAccountCountOfRoom;
    }

    public int getRentCount() {
        return rentCount;
    }

    public void setRentCount(int rentCount) {
        this.rentCount = rentCount;
    }

    public String getLastVerifyDate() {
        return lastVerifyDate;
    }

    public void setLastVerifyDate(String lastVerifyDate) {
        this.lastVerifyDate = lastVerifyDate;
    }

    public String getVerifyAlarm() {
        return verifyAlarm;
    }

    public void setVerifyAlarm(String verifyAlarm) {
        this.verifyAlarm = verifyAlarm;
    }

    public String getVerifyShowStyle() {
        return verifyShowStyle;
    }

    public void setVerifyShowStyle(String verifyShowStyle) {
        this.verifyShowStyle = verifyShowStyle;
    }
}
