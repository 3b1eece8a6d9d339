package com.veldafen.bean;

public class UserRedPacket {

    public java.lang.String getCreatedTime() { return null; }

    public java.lang.String getExchange() { return null; }

    public java.lang.String getMoney() { return null; }

    public int getStatus() { return 0; }
}
