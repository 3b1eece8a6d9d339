package com.veldafen.bean;

public class OverlayInfo {

    private com.baidu.mapapi.model.LatLng latLng;
    private java.lang.String overlay;

    public java.lang.String getOverlay() { return overlay; }

    public void setLatLng(com.baidu.mapapi.model.LatLng a0) { this.latLng = a0; }

    public void setOverlay(com.baidu.mapapi.map.Overlay a0) { }
}
