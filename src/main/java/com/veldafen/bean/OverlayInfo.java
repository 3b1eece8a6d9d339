package com.veldafen.bean;

public class OverlayInfo {

    public java.lang.String getOverlay() { return null; }

    public void setLatLng(com.baidu.mapapi.model.LatLng a0) { }

    public void setOverlay(com.baidu.mapapi.map.Overlay a0) { }
}
