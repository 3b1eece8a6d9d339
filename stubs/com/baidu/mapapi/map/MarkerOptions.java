// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MarkerOptions extends com.baidu.mapapi.map.OverlayOptions {

    private boolean flatValue;
    private com.baidu.mapapi.map.BitmapDescriptor iconValue;
    private com.baidu.mapapi.model.LatLng positionValue;
    private com.baidu.location.Address titleValue;

    private android.os.Bundle extraInfoValue;

    public com.baidu.mapapi.map.MarkerOptions extraInfo(android.os.Bundle a0) {
        this.extraInfoValue = a0;
        return this;
    }

    public android.os.Bundle getExtraInfo() { return extraInfoValue; }

    public com.baidu.mapapi.map.MarkerOptions flat(boolean a0) {
        this.flatValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions icon(com.baidu.mapapi.map.BitmapDescriptor a0) {
        this.iconValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions position(com.baidu.mapapi.model.LatLng a0) {
        this.positionValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions title(com.baidu.location.Address a0) {
        this.titleValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MarkerOptions title(java.lang.String a0) { return this; }

    public com.baidu.mapapi.map.MarkerOptions zIndex(int a0) { return this; }
}
