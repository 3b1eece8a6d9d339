package com.veldafen.bean;

public class MarkerWrapper {

    public java.util.List<java.lang.Object> getExecPoints() { return null; }

    public java.util.List<com.veldafen.bean.MarkerInfo> getMarkers() { return null; }

    public java.lang.String getRoutes() { return null; }

    public void setMarkers(java.util.List a0) { }

    public void setRoutes(java.lang.Object a0) { }

    public void setRoutes(java.util.List a0) { }
}
