/*
 * Keeps a card-count search's filters: one community id and a start and end time, all stored as
 * Strings without checks.
 */
package com.taltatec.fpm.bean.models.v1;

/**
 * A screen's last search settings, kept as JSON by FileService.
 */
public class IcCardCountSearchCache {
    /**
     * A single community id, unlike the search caches that keep a list of ids and names.
     */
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
