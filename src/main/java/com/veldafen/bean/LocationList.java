/*
 * A point with an address, an id and latitude and longitude held as doubles. The double setters
 * store the coordinates; id has no setter, so it stays 0 unless set by other means.
 */
package com.veldafen.bean;

public class LocationList {

    private String address;
    private int id;
    private double lat;
    private double lon;

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLat(String lat) {
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLon(String lon) {
    }
}
