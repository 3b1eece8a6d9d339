/*
 * The no-argument constructor leaves both coordinates 0 and the address null; the three-argument
 * one takes its values in lat, lon, address order, so swapping the two doubles goes unnoticed by
 * the compiler.
 */
package com.veldafen.bean;

/** One point of a recorded or planned path. */
public class PathBean {

    private java.lang.String address;
    private double lat;
    private double lon;

    public PathBean() { }

    public PathBean(double lat, double lon, String address) {
        this.lat = lat;
        this.lon = lon;
        this.address = address;
    }

    public java.lang.String getAddress() { return address; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }
}
