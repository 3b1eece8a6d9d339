package com.veldafen.bean;

public class MarkerWrapper {

    private java.util.List<java.lang.Object> execPoints;
    private java.util.List<com.veldafen.bean.MarkerInfo> markers;
    private java.util.List<com.veldafen.bean.TaskRoute> routes;

    public java.util.List<java.lang.Object> getExecPoints() { return execPoints; }

    public java.util.List<com.veldafen.bean.MarkerInfo> getMarkers() { return markers; }

    public java.util.List<com.veldafen.bean.TaskRoute> getRoutes() { return routes; }

    public void setMarkers(java.util.List a0) { }

    public void setRoutes(java.lang.Object a0) { }

    public void setRoutes(java.util.List a0) { }
}
