package com.veldafen.bean;

public class UAVTakeOffLogBean {

    public java.lang.String getCreatedTime() { return null; }

    public java.lang.String getOrgName() { return null; }

    public java.lang.String getUserName() { return null; }
}
