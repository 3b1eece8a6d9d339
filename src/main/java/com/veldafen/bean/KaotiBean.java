package com.veldafen.bean;

public class KaotiBean {

    public int getId() { return 0; }

    public java.lang.String getPublish_time() { return null; }

    public java.lang.String getQuestion_count() { return null; }

    public int getStatus() { return 0; }

    public java.lang.String getTitle() { return null; }
}
