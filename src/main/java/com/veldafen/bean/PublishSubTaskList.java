/*
 * Holds one subtask: the executing user's id, name and phone, the execution status, a JoinRecord,
 * a list of PathBean locations, and four optional records for grab, completion, non-completion and
 * cancellation. It only stores and returns these values, and toString prints the first seven
 * fields.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 发启人处理任务详情实体类
 */
public class PublishSubTaskList {


    /**
     * id and userId are separate ints, and both read 0 until set.
     */
    int id;


    int userId;


    /**
     * The status is kept as a String, so callers compare it with equals.
     */
    String execStatus;


    String userRealName;


    String userTelephone;


    JoinRecord execRecord;


    List<PathBean> taskLocationList;

    /**
     * The grab, complete, not-completed and cancel records are independent references. Each stays
     * null until its own setter runs, and nothing stops more than one from being set at once.
     */
    GrabRecord grabRecord;

    CompeleteRecord completeRecord;

    NotCompeleteRecord notCompletedRecord;
    CancelRecord cancelRecord;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public JoinRecord getExecRecord() {
        return execRecord;
    }

    public void setExecRecord(JoinRecord execRecord) {
        this.execRecord = execRecord;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<PathBean> getTaskLocationList() {
        return taskLocationList;
    }

    public void setTaskLocationList(List<PathBean> taskLocationList) {
        this.taskLocationList = taskLocationList;
    }

    public GrabRecord getGrabRecord() {
        return grabRecord;
    }

    public void setGrabRecord(GrabRecord grabRecord) {
        this.grabRecord = grabRecord;
    }

    public CompeleteRecord getCompleteRecord() {
        return completeRecord;
    }

    public void setCompleteRecord(CompeleteRecord completeRecord) {
        this.completeRecord = completeRecord;
    }

    public NotCompeleteRecord getNotCompletedRecord() {
        return notCompletedRecord;
    }

    public void setNotCompletedRecord(NotCompeleteRecord notCompletedRecord) {
        this.notCompletedRecord = notCompletedRecord;
    }

    public CancelRecord getCancelRecord() {
        return cancelRecord;
    }

    public void setCancelRecord(CancelRecord cancelRecord) {
        this.cancelRecord = cancelRecord;
    }

    @Override
    public String toString() {
        // Reads the fields directly, and nested records print through their own toString.
        return "PublishSubTaskList{" +
                "id=" + id +
                ", userId=" + userId +
                ", execStatus='" + execStatus + '\'' +
                ", userRealName='" + userRealName + '\'' +
                ", userTelephone='" + userTelephone + '\'' +
                ", execRecord=" + execRecord +
                ", taskLocationList=" + taskLocationList +
                '}';
    }
}
