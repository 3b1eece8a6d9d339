package com.veldafen.guardcloud.ee110;

/**
 * A capture period of a road: start and end time as the server writes them.
 */
public class TimeRangeInfo {
    /**
     * No format is enforced; both values stay exactly as received.
     */
    String startTime;
    String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
