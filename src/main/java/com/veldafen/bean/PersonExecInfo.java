package com.veldafen.bean;

public class PersonExecInfo {

    public java.lang.String getAddress() { return null; }

    public double getLat() { return 0; }

    public double getLon() { return 0; }

    public java.lang.String getOpType() { return null; }

    public void setAddress(com.baidu.location.Address a0) { }

    public void setAddress(java.lang.String a0) { }

    public void setLat(double a0) { }

    public void setLat(java.lang.String a0) { }

    public void setLon(double a0) { }

    public void setLon(java.lang.String a0) { }

    public void setOpType(java.lang.String a0) { }
}
