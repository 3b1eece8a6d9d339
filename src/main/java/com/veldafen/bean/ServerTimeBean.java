package com.veldafen.bean;

public class ServerTimeBean {

    private java.lang.String timestamp;

    public java.lang.String getTimestamp() { return timestamp; }
}
