package com.veldafen.bean;

public class FeedbackListBean {

    public java.lang.String getContent() { return null; }

    public java.lang.String getCreate_time() { return null; }

    public int getId() { return 0; }

    public int getStatus() { return 0; }
}
