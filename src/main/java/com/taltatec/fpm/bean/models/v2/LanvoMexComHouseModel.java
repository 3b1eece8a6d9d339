/*
 * Holds one house record as plain serializable fields with get and set pairs that do no checks, so
 * any value is stored as given, including null strings and zero or negative counts.
 */
package com.taltatec.fpm.bean.models.v2;

import java.io.Serializable;

public class LanvoMexComHouseModel implements Serializable {
    /**
     * Fixed serial version keeps serialized instances readable while the field set stays
     * compatible; changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 5557868274172865263L;
    private String Id;
    private String Name;
    private String FullName;
    private int netUserCount;
    private int rentCount;
    /**
     * verifyAlarm and lastVerifyDate are kept as raw strings; nothing here parses or validates
     * them.
     */
    private String verifyAlarm;
    private String lastVerifyDate;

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

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public int getNetUserCount() {
        return netUserCount;
    }

    public void setNetUserCount(int netUserCount) {
        this.netUserCount = netUserCount;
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
}
