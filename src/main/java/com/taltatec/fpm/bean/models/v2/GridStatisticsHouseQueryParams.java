/*
 * Carries a keyword and a start and end time for a house statistics query. It implements
 * Serializable, so it can be put whole into an Intent or a Bundle.
 */
package com.taltatec.fpm.bean.models.v2;

/**
 * The query of one of the new platform's lists.
 */
public class GridStatisticsHouseQueryParams implements java.io.Serializable {
    private String endTime;
    /**
     * This keyword is the only field that sets it apart from GridStatisticsQueryParams.
     */
    private String keyWord;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
