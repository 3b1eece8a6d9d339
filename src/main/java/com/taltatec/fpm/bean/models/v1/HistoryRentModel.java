/*
 * Serializable holder of one past rental: a community id, start and end times, a name, a full
 * address and an id card, all stored as given. Because it implements Serializable and every field
 * is a String, whole instances can be written with Java object serialization.
 */
package com.taltatec.fpm.bean.models.v1;

import java.io.Serializable;

public class HistoryRentModel implements Serializable {
    private String CommId;
    private String StartTime;
    private String EndTime;
    private String Name;
    private String FullAddress;
    /**
     * idCard is the only lower-case field here, so its setter uses this to tell the field from the
     * parameter.
     */
    private String idCard;

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getFullAddress() {
        return FullAddress;
    }

    public void setFullAddress(String fullAddress) {
        FullAddress = fullAddress;
    }
}
