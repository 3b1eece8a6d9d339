/*
 * Holds one subtask row as a plain data carrier: ids, an execution status string, several long
 * time and distance values, people's names, rating values and location objects, each with a getter
 * and setter. Fields have no access modifier, so code in the same package can read and write them
 * directly, bypassing the accessors. Nothing here checks, derives or links values; setters store
 * what they get, and toString builds a text dump for logging.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 子任务列表的结果
 */

public class SubTaskListResult {

    /**
     * Primitive fields read 0 until set, so an unset id, stars or score cannot be told apart from
     * a real 0.
     */
    int id;
    int taskId;
    int userId;
    String execStatus;
    long execTimeLength;
    String userRealName;
    String userTelephone;
    long mileage;
    /**
     * A single string, unlike joinLocationList, which holds LocationList objects; nothing here
     * converts between the two.
     */
    String taskLocationIds;
    /**
     * execOpTime, completeExecOpTime and notCompletedOpTime are separate long values. Nothing here
     * orders them or computes execTimeLength from them.
     */
    long execOpTime;
    long completeExecOpTime;
    /**
     * Four location values are kept: completeExecAddress, execAddress and submitAddress as single
     * LocationList objects, and joinLocationList as a list. Each may be null independently.
     */
    LocationList completeExecAddress;
    String reasonDesc;
    String confirmUserRealName;
    String comment;
    int stars;
    int score;
    int relatedCollId;
    long notCompletedOpTime;
    /**
     * A boxed Boolean has three states: null, true and false. Unboxing a null, as in if
     * (result.isAgainEvaluate()), throws NullPointerException, while
     * Boolean.TRUE.equals(result.isAgainEvaluate()) treats null as false without throwing.
     */
    Boolean isAgainEvaluate;
    List<LocationList> joinLocationList;
    LocationList execAddress;
    LocationList submitAddress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(String execStatus) {
        this.execStatus = execStatus;
    }

    public long getExecTimeLength() {
        return execTimeLength;
    }

    public void setExecTimeLength(long execTimeLength) {
        this.execTimeLength = execTimeLength;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setUserTelephone(String userTelephone) {
        this.userTelephone = userTelephone;
    }

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public String getTaskLocationIds() {
        return taskLocationIds;
    }

    public void setTaskLocationIds(String taskLocationIds) {
        this.taskLocationIds = taskLocationIds;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this object's
     * list too. Returns null when the list was never set.
     */
    public List<LocationList> getJoinLocationList() {
        return joinLocationList;
    }

    public void setJoinLocationList(List<LocationList> joinLocationList) {
        this.joinLocationList = joinLocationList;
    }

    public long getExecOpTime() {
        return execOpTime;
    }

    public void setExecOpTime(long execOpTime) {
        this.execOpTime = execOpTime;
    }

    public LocationList getExecAddress() {
        return execAddress;
    }

    public void setExecAddress(LocationList execAddress) {
        this.execAddress = execAddress;
    }

    public long getCompleteExecOpTime() {
        return completeExecOpTime;
    }

    public void setCompleteExecOpTime(long completeExecOpTime) {
        this.completeExecOpTime = completeExecOpTime;
    }

    public LocationList getCompleteExecAddress() {
        return completeExecAddress;
    }

    public void setCompleteExecAddress(LocationList completeExecAddress) {
        this.completeExecAddress = completeExecAddress;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public String getConfirmUserRealName() {
        return confirmUserRealName;
    }

    public void setConfirmUserRealName(String confirmUserRealName) {
        this.confirmUserRealName = confirmUserRealName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRelatedCollId() {
        return relatedCollId;
    }

    public void setRelatedCollId(int relatedCollId) {
        this.relatedCollId = relatedCollId;
    }

    public long getNotCompletedOpTime() {
        return notCompletedOpTime;
    }

    public void setNotCompletedOpTime(long notCompletedOpTime) {
        this.notCompletedOpTime = notCompletedOpTime;
    }

    public LocationList getSubmitAddress() {
        return submitAddress;
    }

    public void setSubmitAddress(LocationList submitAddress) {
        this.submitAddress = submitAddress;
    }

    /**
     * The getter is named isAgainEvaluate and the setter setAgainEvaluate. The setter writes the
     * field through its bare name because the parameter name differs.
     */
    public Boolean isAgainEvaluate() {
        return isAgainEvaluate;
    }

    public void setAgainEvaluate(Boolean againEvaluate) {
        isAgainEvaluate = againEvaluate;
    }

    @Override
    public String toString() {
        // The text covers twenty fields; notCompletedOpTime, isAgainEvaluate and submitAddress are
        // not in it, and a new field appears here only if added by hand. Location values print
        // through LocationList's own toString, and null references print as null.
        return "SubTaskListResult{" +
                "id=" + id +
                ", taskId=" + taskId +
                ", userId=" + userId +
                ", execStatus='" + execStatus + '\'' +
                ", execTimeLength=" + execTimeLength +
                ", userRealName='" + userRealName + '\'' +
                ", userTelephone='" + userTelephone + '\'' +
                ", mileage=" + mileage +
                ", taskLocationIds='" + taskLocationIds + '\'' +
                ", joinLocationList=" + joinLocationList +
                ", execOpTime=" + execOpTime +
                ", execAddress=" + execAddress +
                ", completeExecOpTime=" + completeExecOpTime +
                ", completeExecAddress=" + completeExecAddress +
                ", reasonDesc='" + reasonDesc + '\'' +
                ", confirmUserRealName='" + confirmUserRealName + '\'' +
                ", comment='" + comment + '\'' +
                ", stars=" + stars +
                ", score=" + score +
                ", relatedCollId=" + relatedCollId +
                '}';
    }
}
