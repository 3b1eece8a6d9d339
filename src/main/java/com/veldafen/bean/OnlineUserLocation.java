/*
 * Read-only real name, address, exec_status string, and latitude and longitude as doubles, the
 * coordinates 0 until set.
 */
package com.veldafen.bean;

public class OnlineUserLocation {

    private java.lang.String address;
    private java.lang.String exec_status;
    private double lat;
    private double lon;
    private java.lang.String real_name;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getExec_status() { return exec_status; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    public java.lang.String getReal_name() { return real_name; }
}
