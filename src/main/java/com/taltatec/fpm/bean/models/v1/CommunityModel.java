/*
 * Holds one record's id, two names, two counts and three verification display values, each with
 * plain accessors. The int counts default to 0 when never set, while the string fields default to
 * null.
 */
package com.taltatec.fpm.bean.models.v1;

public class CommunityModel {
    private String Id;
    private String Name;
    private String FullName;
    private int  RoomCount;
    private int  rentCount;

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

    public int getRoomCount() {
        return RoomCount;
    }

    public void setRoomCount(int roomCount) {
        RoomCount = roomCount;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public int getRentCount() {
        return rentCount;
    }

    public void setRentCount(int rentCount) {
        this.rentCount = rentCount;
    }

    /**
     * These three fields sit below the accessors but belong to the same object; all three are
     * strings, so any numeric use of verifyShowStyle or verifyAlarm, such as comparing a day count
     * with verifyAlarm, needs the caller to parse the text and to handle null.
     */
    private String lastVerifyDate;    // 最后核查时间
    private String verifyShowStyle;   // 核查天数和超期时间段样式  0：什么都不显示 1：显示最后核查时间 2：显示超期未核查天数
    private String verifyAlarm;   // 核查天数达到verifyAlarm数时报警，天数前显示橙色标记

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
