/*
 * Carries the data sent when feedback is reported on a task action: the task and sub-task ids,
 * free-text content, an address with its latitude and longitude, and a list of attachment ids.
 * Callers fill it through the setters and read it through the getters, and toString writes all
 * seven values as a JSON-shaped string.
 */
package com.veldafen.guardcloud.bean.request;

import java.util.List;

import base.BaseDto;

/**
 * description: 任务行动反馈 请求类
 */
public class TaskActionFeedbackRequest extends BaseDto {
    /**
     * Attachment ids. toString writes this list through List's own toString, so it appears
     * unquoted with unquoted elements, e.g. [a1, a2], and a null list appears as null.
     */
    private List<String> annexIds;
    private String feedbackAddress;
    //反馈内容
    private String feedbackContent;
    /**
     * Latitude and longitude are plain strings, so nothing here checks that they are numeric or
     * within range.
     */
    private String latitude;
    private String longitude;
    //子任务id
    private String subTaskId;
    //任务id
    private String taskId;

    public List<String> getAnnexIds() {
        return annexIds;
    }

    public String getFeedbackAddress() {
        return feedbackAddress;
    }

    public String getFeedbackContent() {
        return feedbackContent;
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

    public void setAnnexIds(List<String> annexIds) {
        this.annexIds = annexIds;
    }

    public void setFeedbackAddress(String feedbackAddress) {
        this.feedbackAddress = feedbackAddress;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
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

    @Override
    public String toString() {
        // Each string value is wrapped in double quotes and copied as-is without escaping. A null
        // field therefore comes out as "null" in quotes, and any quote inside a value is written
        // through unchanged.
        return "{" +
                "\"subTaskId\":\"" + subTaskId + '\"' +
                ", \"taskId\":\"" + taskId + '\"' +
                ", \"feedbackContent\":\"" + feedbackContent + '\"' +
                ", \"feedbackAddress\":\"" + feedbackAddress + '\"' +
                ", \"longitude\":\"" + longitude + '\"' +
                ", \"latitude\":\"" + latitude + '\"' +
                ", \"annexIds\":" + annexIds +
                '}';
    }
}
