/*
 * Read-only record of a station's name, address and telephone with lat and lon coordinates; the
 * coordinates are primitive doubles that read 0.0 when never set.
 */
package com.veldafen.bean;

public class PoliceStation {

    private java.lang.String address;
    private double lat;
    private double lon;
    private java.lang.String police_station;
    private java.lang.String telephone;

    public java.lang.String getAddress() { return address; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    public java.lang.String getPolice_station() { return police_station; }

    public java.lang.String getTelephone() { return telephone; }
}
