package com.veldafen.bean;

public class LocationList {

    public java.lang.String getAddress() { return null; }

    public int getId() { return 0; }

    public double getLat() { return 0; }

    public double getLon() { return 0; }

    public void setAddress(java.lang.String a0) { }

    public void setLat(double a0) { }

    public void setLat(java.lang.String a0) { }

    public void setLon(double a0) { }

    public void setLon(java.lang.String a0) { }
}
