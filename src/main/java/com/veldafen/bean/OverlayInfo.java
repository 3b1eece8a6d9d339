package com.veldafen.bean;

/** An overlay put on the map and the point it stands for. */
public class OverlayInfo {

    private com.baidu.mapapi.model.LatLng latLng;
    private com.baidu.mapapi.map.Overlay overlay;

    public com.baidu.mapapi.model.LatLng getLatLng() { return latLng; }

    public com.baidu.mapapi.map.Overlay getOverlay() { return overlay; }

    public void setLatLng(com.baidu.mapapi.model.LatLng a0) { this.latLng = a0; }

    public void setOverlay(com.baidu.mapapi.map.Overlay a0) { this.overlay = a0; }
}
