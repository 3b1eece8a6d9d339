/*
 * Read-only feedback entry: id, title, content, a creation time kept as a String, and an int
 * replyStatus that reads 0 when never set.
 */
package com.veldafen.bean;

public class UAVFeedBackBean {

    private java.lang.String content;
    private java.lang.String createTime;
    private int id;
    private int replyStatus;
    private java.lang.String title;

    public java.lang.String getContent() { return content; }

    public java.lang.String getCreateTime() { return createTime; }

    public int getId() { return id; }

    public int getReplyStatus() { return replyStatus; }

    public java.lang.String getTitle() { return title; }
}
