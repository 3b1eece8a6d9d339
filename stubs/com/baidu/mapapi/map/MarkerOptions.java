// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MarkerOptions {

    public void extraInfo(android.os.Bundle a0) { }

    public com.baidu.mapapi.map.MarkerOptions flat(boolean a0) { return null; }

    public com.baidu.mapapi.map.MarkerOptions icon(com.baidu.mapapi.map.BitmapDescriptor a0) { return null; }

    public com.baidu.mapapi.map.MarkerOptions position(com.baidu.mapapi.model.LatLng a0) { return null; }

    public com.baidu.mapapi.map.OverlayOptions title(com.baidu.location.Address a0) { return null; }

    public com.baidu.mapapi.map.OverlayOptions title(java.lang.String a0) { return null; }

    public void zIndex(int a0) { }
}
