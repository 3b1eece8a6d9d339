package com.veldafen.bean;

/** One point of a task's route (latitude, longitude). */
public class TaskRoute {

    private double lat;
    private double lng;

    public double getLat() { return lat; }

    public double getLng() { return lng; }

    public void setLat(double a0) { this.lat = a0; }

    public void setLat(java.lang.String a0) { this.lat = Double.parseDouble(a0); }

    public void setLng(double a0) { this.lng = a0; }

    public void setLng(java.lang.String a0) { this.lng = Double.parseDouble(a0); }
}
