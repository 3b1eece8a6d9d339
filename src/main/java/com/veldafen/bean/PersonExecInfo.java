package com.veldafen.bean;

public class PersonExecInfo {

    private java.lang.String address;
    private double lat;
    private double lon;
    private java.lang.String opType;

    public java.lang.String getAddress() { return address; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    public java.lang.String getOpType() { return opType; }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setLat(double a0) { this.lat = a0; }

    public void setLon(double a0) { this.lon = a0; }

    public void setOpType(java.lang.String a0) { this.opType = a0; }
}
