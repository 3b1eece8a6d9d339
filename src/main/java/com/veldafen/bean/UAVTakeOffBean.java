package com.veldafen.bean;

public class UAVTakeOffBean {

    public java.lang.String getAddress() { return null; }

    public java.lang.String getHight() { return null; }

    public int getId() { return 0; }

    public java.lang.String getSnNum() { return null; }

    public java.lang.String getUrl() { return null; }

    public void setAddress(java.lang.String a0) { }

    public void setFilePath(java.lang.String a0) { }

    public void setHight(java.lang.String a0) { }

    public void setLocation(java.lang.String a0) { }

    public void setRange(java.lang.String a0) { }

    public void setTakeOffTime(java.lang.String a0) { }

    public void setUavId(int a0) { }
}
