/*
 * Keeps an unlock-record search's filters: card number, a single community id and a community id
 * list, community names, page, name filter and time range. It has the same seven fields as
 * UnlockRecordSearchModel plus commNameList, and stores every value as a String.
 */
package com.taltatec.fpm.bean.models.v1;

/**
 * A screen's last search settings, kept as JSON by FileService.
 */
public class UnlockRecordSearchCache {
    /**
     * The card-number filter as text; a null value and an empty one are not told apart here.
     */
    private String cardNum;
    /**
     * Both a single id and a list of ids are kept; this class does not decide which of the two a
     * search uses.
     */
    private String commId;
    private String commIdList;
    private String curPage;
    private String endTime;
    private String name;
    private String startTime;
    /**
     * Read through both getCommNameList and getCommIdNameList.
     */
    private String commNameList;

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

    /** The names of the communities searched, as setCommNameList keeps them. */
    public String getCommIdNameList() {
        return commNameList;
    }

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

    public String getCommNameList() {
        return commNameList;
    }

    public void setCommNameList(String commNameList) {
        this.commNameList = commNameList;
    }

}
