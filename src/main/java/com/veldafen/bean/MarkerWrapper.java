package com.veldafen.bean;

/** The addresses marked on a task's map, the route through them and the people's check-in points. */
public class MarkerWrapper {

    private java.util.List<com.veldafen.bean.PersonExecInfo> execPoints;
    private java.util.List<com.veldafen.bean.MarkerInfo> markers;
    private java.util.List<com.veldafen.bean.TaskRoute> routes;

    public java.util.List<com.veldafen.bean.PersonExecInfo> getExecPoints() { return execPoints; }

    public java.util.List<com.veldafen.bean.MarkerInfo> getMarkers() { return markers; }

    public java.util.List<com.veldafen.bean.TaskRoute> getRoutes() { return routes; }

    public void setExecPoints(java.util.List<com.veldafen.bean.PersonExecInfo> a0) { this.execPoints = a0; }

    public void setMarkers(java.util.List<com.veldafen.bean.MarkerInfo> a0) { this.markers = a0; }

    public void setRoutes(java.util.List<com.veldafen.bean.TaskRoute> a0) { this.routes = a0; }
}
