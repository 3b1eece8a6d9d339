package com.veldafen.bean;

public class DefineLocation {

    public java.lang.String getAddress() { return null; }

    public java.lang.String getDistance() { return null; }

    public void setAddress(java.lang.Object a0) { }

    public void setAddress(java.lang.String a0) { }

    public void setDistance(double a0) { }
}
