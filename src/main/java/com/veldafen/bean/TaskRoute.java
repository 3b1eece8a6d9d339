package com.veldafen.bean;

public class TaskRoute {

    public double getLat() { return 0; }

    public java.lang.String getLng() { return null; }

    public void setLat(java.lang.String a0) { }

    public void setLng(java.lang.String a0) { }
}
