package com.veldafen.bean;

public class UAVReplyInfo {

    public java.lang.String getContent() { return null; }

    public java.lang.String getCreateTime() { return null; }

    public java.lang.String getCreator() { return null; }

    public java.lang.String getType() { return null; }
}
