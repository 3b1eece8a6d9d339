package com.taltatec.fpm.bean.models.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class BlackListCache {
    private String commIdList;
    private String commIdNameList;
    private String curPage;
    private String endTime;
    private String name;
    private String startTime;
    private String commNameList;

    public String getCommIdList() {
        return commIdList;
    }

    public void setCommIdList(String commIdList) {
        this.commIdList = commIdList;
    }

    public String getCommIdNameList() {
        return commIdNameList;
    }

    public void setCommIdNameList(String commIdNameList) {
        this.commIdNameList = commIdNameList;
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
