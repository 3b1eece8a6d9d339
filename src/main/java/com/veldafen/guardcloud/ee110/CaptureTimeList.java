/*
 * Wraps the list of TimeRangeInfo capture time ranges in a single results field.
 */
package com.veldafen.guardcloud.ee110;

import java.util.List;

/**
 * 抓拍时间段列表
 */
public class CaptureTimeList {

    List<TimeRangeInfo> results;

    public List<TimeRangeInfo> getResults() {
        return results;
    }

    public void setResults(List<TimeRangeInfo> results) {
        this.results = results;
    }

}
