/*
 * Read-only detail of a feedback item: its content and creation time, the feedback content and its
 * time, and an int status code. Both times are longs, 0 until set.
 */
package com.veldafen.bean;

public class FeedbackDetailBean {

    private java.lang.String content;
    private long create_time;
    private java.lang.String feedback_content;
    private long feedback_time;
    private int status;

    public java.lang.String getContent() { return content; }

    public long getCreate_time() { return create_time; }

    public java.lang.String getFeedback_content() { return feedback_content; }

    public long getFeedback_time() { return feedback_time; }

    public int getStatus() { return status; }
}
