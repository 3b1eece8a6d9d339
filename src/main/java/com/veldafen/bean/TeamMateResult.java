/*
 * Read-only person-location record: real name, telephone, an address, and lat and lon doubles that
 * read 0.0 when never set.
 */
package com.veldafen.bean;

public class TeamMateResult {

    private java.lang.String address;
    private double lat;
    private double lon;
    private java.lang.String userRealName;
    private java.lang.String userTelephone;

    public java.lang.String getAddress() { return address; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    public java.lang.String getUserRealName() { return userRealName; }

    public java.lang.String getUserTelephone() { return userTelephone; }
}
