/*
 * A point with address, latitude, longitude and operation type, each read and written through
 * plain getters and setters. MarkerWrapper holds a list of these as its exec points alongside its
 * markers and routes.
 */
package com.veldafen.bean;

public class PersonExecInfo {

    private String address;
    private double lat;
    private double lon;
    private String opType;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getOpType() {
        return opType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }
}
