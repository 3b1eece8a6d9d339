/*
 * Holds a short feedback record of an id, content, creation time and address as four Strings with
 * plain getters and setters. toString joins them into JSON-like text, quoting each value without
 * escaping, so a null field appears as "null" in quotes.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

public class TaskActionFeedbackDto extends BaseDto {

    private String feedbackContent;
    private String createTime;
    private String feedbackAddress;
    /**
     * Unlike the detail record, this one carries its own id but no task, user or coordinate
     * fields.
     */
    private String id;

    public String getCreateTime() {
        return createTime;
    }

    public String getFeedbackAddress() {
        return feedbackAddress;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getId() {
        return id;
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

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "{" +
                "\"feedbackContent\":\"" +
                feedbackContent +
                "\", \"createTime\":\"" +
                createTime +
                "\", \"feedbackAddress\":\"" +
                feedbackAddress +
                "\", \"id\":\"" +
                id +
                "\"" +
                "}";
    }
}
