package com.veldafen.bean;

public class FeedbackDetailBean {

    public java.lang.String getContent() { return null; }

    public java.lang.String getCreate_time() { return null; }

    public java.lang.String getFeedback_content() { return null; }

    public java.lang.String getFeedback_time() { return null; }

    public int getStatus() { return 0; }
}
