// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MarkerOptions extends com.baidu.mapapi.map.OverlayOptions {

    private boolean flatValue;
    private com.baidu.mapapi.map.BitmapDescriptor iconValue;
    private com.baidu.mapapi.model.LatLng positionValue;
    private java.lang.String titleValue;
    private int periodValue = 20;

    public com.baidu.mapapi.map.MarkerOptions extraInfo(android.os.Bundle a0) {
        this.extraInfo = a0;
        return this;
    }

    public android.os.Bundle getExtraInfo() { return extraInfo; }

    public com.baidu.mapapi.map.MarkerOptions flat(boolean a0) {
        this.flatValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions icon(com.baidu.mapapi.map.BitmapDescriptor a0) {
        this.iconValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions period(int a0) {
        this.periodValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions position(com.baidu.mapapi.model.LatLng a0) {
        this.positionValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions title(java.lang.String a0) {
        this.titleValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions zIndex(int a0) {
        this.zIndex = a0;
        return this;
    }

    @Override
    com.baidu.mapapi.map.Overlay create() {
        // Flat and period settings never reach the marker, and a missing icon is accepted; the
        // Baidu SDK applies both settings and rejects a marker without an icon.
        com.baidu.mapapi.map.Marker marker = new com.baidu.mapapi.map.Marker();
        marker.position = positionValue;
        marker.title = titleValue;
        marker.icon = iconValue;
        marker.extraInfo = extraInfo;
        marker.zIndex = zIndex;
        return marker;
    }
}
