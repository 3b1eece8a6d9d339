package com.veldafen.bean;

public class OnlineUserLocation {

    public java.lang.String getAddress() { return null; }

    public java.util.List<java.lang.Object> getExec_status() { return null; }

    public double getLat() { return 0; }

    public double getLon() { return 0; }

    public java.lang.String getReal_name() { return null; }
}
