package com.veldafen.bean;

public class PathBean {

    private java.lang.String address;
    private double lat;
    private double lon;

    public java.lang.String getAddress() { return address; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }
}
