package com.veldafen.bean;

public class UAVFeedBackBean {

    private java.lang.String content;
    private java.lang.String createTime;
    private int id;
    private java.util.List<java.lang.Object> replyStatus;
    private java.lang.String title;

    public java.lang.String getContent() { return content; }

    public java.lang.String getCreateTime() { return createTime; }

    public int getId() { return id; }

    public java.util.List<java.lang.Object> getReplyStatus() { return replyStatus; }

    public java.lang.String getTitle() { return title; }
}
