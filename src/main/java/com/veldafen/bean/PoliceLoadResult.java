package com.veldafen.bean;

public class PoliceLoadResult {

    public java.lang.String getAreaCode() { return null; }

    public java.lang.String getCode() { return null; }

    public java.lang.String getLoadCode() { return null; }

    public java.lang.String getName() { return null; }

    public void setAreaCode(java.lang.String a0) { }

    public void setCode(java.lang.String a0) { }

    public void setLoadCode(java.lang.String a0) { }

    public void setName(java.lang.String a0) { }
}
