/*
 * Holds one task-assignment row as twenty independent string fields, each with a getter and
 * setter, plus a JSON-like toString for logging. Unlike the defense records, it is not Parcelable,
 * so moving it between Android components needs something other than a Parcel. No method checks or
 * converts a value: whatever a caller sets comes back unchanged.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

/**
 * Adds only fields and accessors; nothing in this class calls into BaseDto.
 */
public class MineTaskDto extends BaseDto {

    /**
     * startTime : 任务开始时间
     * taskTopic : 任务主题
     * address :任务地点
     * integralReward :积分数
     * category :任务类别 (绑定任务类别字典)
     * subCategory :任务子类别 （绑定任务子类别字典）
     * taskId :任务ID 主任务ID
     * departName :组织
     * forcesTypeId : 联防队类型ID
     * forcesTypeName : 联防队名称
     * subTaskId: 子任务id
     * subTaskStatus： 子任务状态
     * taskStatus: 任务状态
     * exceptionReport： 任务异常词典id
     * exceptionReportDict：任务异常词典名称
     * activityFeedback：活动反馈
     * activityFeedbackDict：活动反馈字典名称
     * category_dictText：任务类别字典名称
     * subTaskStatus_dictText：子任务状态字典名称
     * taskStatus_dictText：任务状态字典名称
     *
     */

    private String startTime;//任务开始时间
    private String taskTopic;//任务主题
    private String address;//任务地点
    /**
     * Stored as text, so a caller that totals or compares rewards must parse the value and handle
     * null or non-numeric content itself.
     */
    private String integralReward;//积分数
    private String category;//任务类别
    private String subCategory;//任务子类别
    /**
     * taskId and subTaskId are set independently. Nothing here ties them together or checks that
     * subTaskStatus agrees with taskStatus.
     */
    private String taskId;//(主)任务id
    private String departName;//组织
    private String forcesTypeId;//联防队类型id
    private String forcesTypeName;//联防队类型名称
    private String subTaskId;//子任务id
    private String subTaskStatus;//子任务状态
    private String taskStatus;//任务状态
    /**
     * exceptionReport and activityFeedback each pair with a Dict field holding display text.
     * Setting one field of a pair leaves the other unchanged, so both must be set to keep them
     * matching.
     */
    private String exceptionReport;//任务异常id
    private String exceptionReportDict;//任务异常词典名称
    private String activityFeedback;//活动反馈id
    private String activityFeedbackDict;//活动反馈名称

    /**
     * These three fields are display text kept beside category, subTaskStatus and taskStatus. They
     * are filled only by whoever calls their setters and are never computed from the code fields.
     */
    private String category_dictText;//任务类别字典名称
    private String subTaskStatus_dictText;//子任务状态字典名称
    private String taskStatus_dictText;//任务状态字典名称


    /**
     * Getters return the stored references directly. Strings are immutable, so a caller cannot
     * change this object through a returned value.
     */
    public String getActivityFeedback() {
        return activityFeedback;
    }

    public String getActivityFeedbackDict() {
        return activityFeedbackDict;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCategory_dictText() {
        return category_dictText;
    }

    public String getDepartName() {
        return departName;
    }

    public String getExceptionReport() {
        return exceptionReport;
    }

    public String getExceptionReportDict() {
        return exceptionReportDict;
    }

    public String getForcesTypeId() {
        return forcesTypeId;
    }

    public String getForcesTypeName() {
        return forcesTypeName;
    }

    public String getIntegralReward() {
        return integralReward;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public String getSubTaskStatus() {
        return subTaskStatus;
    }

    public String getSubTaskStatus_dictText() {
        return subTaskStatus_dictText;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStatus_dictText() {
        return taskStatus_dictText;
    }

    public String getTaskTopic() {
        return taskTopic;
    }

    /**
     * Setters accept null and empty strings without checks; a null value later appears in toString
     * as the quoted text null.
     */
    public void setActivityFeedback(String activityFeedback) {
        this.activityFeedback = activityFeedback;
    }

    public void setActivityFeedbackDict(String activityFeedbackDict) {
        this.activityFeedbackDict = activityFeedbackDict;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_dictText(String category_dictText) {
        this.category_dictText = category_dictText;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setExceptionReport(String exceptionReport) {
        this.exceptionReport = exceptionReport;
    }

    public void setExceptionReportDict(String exceptionReportDict) {
        this.exceptionReportDict = exceptionReportDict;
    }

    public void setForcesTypeId(String forcesTypeId) {
        this.forcesTypeId = forcesTypeId;
    }

    public void setForcesTypeName(String forcesTypeName) {
        this.forcesTypeName = forcesTypeName;
    }

    public void setIntegralReward(String integralReward) {
        this.integralReward = integralReward;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public void setSubTaskStatus(String subTaskStatus) {
        this.subTaskStatus = subTaskStatus;
    }

    public void setSubTaskStatus_dictText(String subTaskStatus_dictText) {
        this.subTaskStatus_dictText = subTaskStatus_dictText;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskStatus_dictText(String taskStatus_dictText) {
        this.taskStatus_dictText = taskStatus_dictText;
    }

    public void setTaskTopic(String taskTopic) {
        this.taskTopic = taskTopic;
    }

    /**
     * Concatenates all twenty fields in declaration order, each value placed between quotes as-is.
     * For example, a null startTime and a taskTopic of "Patrol" give {"startTime":"null",
     * "taskTopic":"Patrol", ...}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"startTime\":\"" + startTime + '\"' +
                ", \"taskTopic\":\"" + taskTopic + '\"' +
                ", \"address\":\"" + address + '\"' +
                ", \"integralReward\":\"" + integralReward + '\"' +
                ", \"category\":\"" + category + '\"' +
                ", \"subCategory\":\"" + subCategory + '\"' +
                ", \"taskId\":\"" + taskId + '\"' +
                ", \"departName\":\"" + departName + '\"' +
                ", \"forcesTypeId\":\"" + forcesTypeId + '\"' +
                ", \"forcesTypeName\":\"" + forcesTypeName + '\"' +
                ", \"subTaskId\":\"" + subTaskId + '\"' +
                ", \"subTaskStatus\":\"" + subTaskStatus + '\"' +
                ", \"taskStatus\":\"" + taskStatus + '\"' +
                ", \"exceptionReport\":\"" + exceptionReport + '\"' +
                ", \"exceptionReportDict\":\"" + exceptionReportDict + '\"' +
                ", \"activityFeedback\":\"" + activityFeedback + '\"' +
                ", \"activityFeedbackDict\":\"" + activityFeedbackDict + '\"' +
                ", \"category_dictText\":\"" + category_dictText + '\"' +
                ", \"subTaskStatus_dictText\":\"" + subTaskStatus_dictText + '\"' +
                ", \"taskStatus_dictText\":\"" + taskStatus_dictText + '\"' +
                '}';
    }

}
