package com.veldafen.bean;

public class UAVFeedBackBean {

    public java.lang.String getContent() { return null; }

    public java.lang.String getCreateTime() { return null; }

    public int getId() { return 0; }

    public java.util.List<java.lang.Object> getReplyStatus() { return null; }

    public java.lang.String getTitle() { return null; }
}
