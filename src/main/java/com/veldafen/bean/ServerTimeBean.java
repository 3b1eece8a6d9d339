package com.veldafen.bean;

public class ServerTimeBean {

    public java.lang.String getTimestamp() { return null; }
}
