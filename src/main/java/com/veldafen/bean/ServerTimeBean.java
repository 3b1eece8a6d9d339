package com.veldafen.bean;

public class ServerTimeBean {

    private int timestamp;

    public int getTimestamp() { return timestamp; }
}
