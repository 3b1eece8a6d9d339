/*
 * Holds one listed publicity record. Beyond the content fields it adds an id, a code, a reward
 * score, review fields (status, reviewer id, result and time) and a list of RentalFiles
 * attachments. Each field has a plain setter and getter, and there is no toString, equals or
 * validation.
 */
package com.veldafen.bean;

import java.util.List;

public class PropagandaListBean {
    private int id;
    private String title;   //标题
    private String address;  //地址
    private String gps; //经纬度
    private String summary; //内容
    private String code;
    /**
     * rewardScore is a String, so any arithmetic on it needs parsing by the caller.
     */
    private String rewardScore;
    private long propagandaTime;//宣传时间
    /**
     * Named createdTime here while PropagandaBean uses createTime, so code copying between the two
     * must map the names by hand.
     */
    private long createdTime; //创建时间
    /**
     * checkStatus and checkUserId are ints that read 0 when unset, so 0 cannot be told apart from
     * a missing value.
     */
    private int checkStatus;
    private int checkUserId;
    private String checkResult;
    private long checkTime;
    /**
     * Attachments come as a list of RentalFiles rather than the path and id strings that
     * PropagandaBean holds.
     */
    private List<RentalFiles> fileModels;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRewardScore(String rewardScore) {
        this.rewardScore = rewardScore;
    }

    public void setPropagandaTime(long propagandaTime) {
        this.propagandaTime = propagandaTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCheckUserId(int checkUserId) {
        this.checkUserId = checkUserId;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setFileModels(List<RentalFiles> fileModels) {
        this.fileModels = fileModels;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getGps() {
        return gps;
    }

    public String getSummary() {
        return summary;
    }

    public String getCode() {
        return code;
    }

    public String getRewardScore() {
        return rewardScore;
    }

    public long getPropagandaTime() {
        return propagandaTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getCheckUserId() {
        return checkUserId;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public long getCheckTime() {
        return checkTime;
    }

    /**
     * Returns the list reference itself, which is null until setFileModels is called.
     */
    public List<RentalFiles> getFileModels() {
        return fileModels;
    }
}
