/*
 * Carries the details of one feedback entry for a task or subtask: who submitted it and their
 * phone, the text, time, address, coordinates and a list of annex ids. It is a plain bean of
 * paired getters and setters, plus a toString that renders the fields as JSON-like text.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.List;

import base.BaseDto;

public class TaskActionFeedbackDetailDto extends BaseDto{

    private String taskTopic;
    private String feedbackUser;
    private String feedbackContent;
    private String createTime;
    private String feedbackAddress;
    /**
     * Coordinates are kept as Strings, like longitude below; no parsing or range check happens in
     * this class.
     */
    private String latitude;
    private String subTaskId;
    private String taskId;
    private String feedbackUserPhone;
    private String longitude;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * a change made through either is visible through the other; the field stays null until set.
     */
    private List<String> annexIds;

    public List<String> getAnnexIds() {
        return annexIds;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFeedbackAddress() {
        return feedbackAddress;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackUser() {
        return feedbackUser;
    }

    public String getFeedbackUserPhone() {
        return feedbackUserPhone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskTopic() {
        return taskTopic;
    }

    public void setAnnexIds(List<String> annexIds) {
        this.annexIds = annexIds;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFeedbackAddress(String feedbackAddress) {
        this.feedbackAddress = feedbackAddress;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackUser(String feedbackUser) {
        this.feedbackUser = feedbackUser;
    }

    public void setFeedbackUserPhone(String feedbackUserPhone) {
        this.feedbackUserPhone = feedbackUserPhone;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskTopic(String taskTopic) {
        this.taskTopic = taskTopic;
    }

    @Override
    public String toString() {
        // String fields are quoted without escaping, while annexIds goes through List.toString
        // with no quotes around its elements, so ids a1 and a2 print as [a1, a2] and a null list
        // prints as null.
        return "{" +
                "\"taskTopic\":\"" +
                taskTopic +
                "\", \"feedbackUser\":\"" +
                feedbackUser +
                "\", \"feedbackContent\":\"" +
                feedbackContent +
                "\", \"createTime\":\"" +
                createTime +
                "\", \"feedbackAddress\":\"" +
                feedbackAddress +
                "\", \"latitude\":\"" +
                latitude +
                "\", \"subTaskId\":\"" +
                subTaskId +
                "\", \"taskId\":\"" +
                taskId +
                "\", \"feedbackUserPhone\":\"" +
                feedbackUserPhone +
                "\", \"longitude\":\"" +
                longitude +
                "\", \"annexIds\":" +
                annexIds +
                "}";
    }
}
