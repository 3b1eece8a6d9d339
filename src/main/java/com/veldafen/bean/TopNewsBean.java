/*
 * Read-only news row: an int id and reward, a title, notice type text, content type, a creation
 * time kept as a String, and a web address. The int fields read 0 when never set.
 */
package com.veldafen.bean;

public class TopNewsBean {

    private java.lang.String contentType;
    private java.lang.String createdTime;
    private int id;
    private java.lang.String noticeTypeText;
    private int reward;
    private java.lang.String title;
    private java.lang.String webUrl;

    public java.lang.String getContentType() { return contentType; }

    public java.lang.String getCreatedTime() { return createdTime; }

    public int getId() { return id; }

    public java.lang.String getNoticeTypeText() { return noticeTypeText; }

    public int getReward() { return reward; }

    public java.lang.String getTitle() { return title; }

    public java.lang.String getWebUrl() { return webUrl; }
}
