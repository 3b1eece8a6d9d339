/*
 * Holds commId, startTime and endTime as plain strings for a card count query; no format is
 * enforced and nothing here checks that startTime comes before endTime.
 */
package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class IcCardCountRequestEntity {
    private String commId;
    private String endTime;
    private String startTime;

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
