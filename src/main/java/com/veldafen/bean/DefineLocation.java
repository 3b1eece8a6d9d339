package com.veldafen.bean;

public class DefineLocation {

    private java.lang.String address;
    private java.lang.String distance;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getDistance() { return distance; }

    public void setAddress(java.lang.Object a0) { }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setDistance(double a0) { }
}
