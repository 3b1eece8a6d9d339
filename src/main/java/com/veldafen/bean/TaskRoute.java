/*
 * Each coordinate can be set either from a double or by parsing a String; both overloads write the
 * same field.
 */
package com.veldafen.bean;

/** One point of a task's route (latitude, longitude). */
public class TaskRoute {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Double.parseDouble trims surrounding whitespace, so " 30.25 " stores 30.25. Non-numeric text
     * throws NumberFormatException and null throws NullPointerException; in both cases lat is left
     * unchanged.
     */
    public void setLat(String lat) {
        this.lat = Double.parseDouble(lat);
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLng(String lng) {
        this.lng = Double.parseDouble(lng);
    }
}
