/*
 * Carries the query of an unlock-record search: page, time range, name, card number, a single
 * community id and a list of community ids. All seven values are Strings, and none is parsed or
 * checked here.
 */
package com.taltatec.fpm.bean.models.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class UnlockRecordSearchModel {
    /**
     * The page number as text, sent as it was set.
     */
    private String curPage;
    private String endTime;
    private String name;
    private String startTime;
    private String cardNum;
    /**
     * A single community id, kept apart from the id list in commIdList.
     */
    private String commId;
    /**
     * Several community ids held in one String; how they are joined is up to the caller.
     */
    private String commIdList;

    public String getCurPage() {
        return curPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getCommIdList() {
        return commIdList;
    }

    public void setCommIdList(String commIdList) {
        this.commIdList = commIdList;
    }

}
