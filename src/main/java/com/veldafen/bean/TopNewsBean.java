package com.veldafen.bean;

public class TopNewsBean {

    public java.lang.String getContentType() { return null; }

    public java.lang.String getCreatedTime() { return null; }

    public int getId() { return 0; }

    public java.lang.String getNoticeTypeText() { return null; }

    public java.lang.String getReward() { return null; }

    public java.lang.String getTitle() { return null; }

    public java.lang.String getWebUrl() { return null; }
}
