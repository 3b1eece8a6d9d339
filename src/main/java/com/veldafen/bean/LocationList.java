package com.veldafen.bean;

public class LocationList {

    private java.lang.String address;
    private int id;
    private double lat;
    private double lon;

    public java.lang.String getAddress() { return address; }

    public int getId() { return id; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setLat(double a0) { this.lat = a0; }

    public void setLat(java.lang.String a0) { }

    public void setLon(double a0) { this.lon = a0; }

    public void setLon(java.lang.String a0) { }
}
