// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class PolylineOptions {

    public com.baidu.mapapi.map.OverlayOptions color(int a0) { return null; }

    public com.baidu.mapapi.map.PolylineOptions dottedLine(boolean a0) { return null; }

    public com.baidu.mapapi.map.PolylineOptions points(java.util.List a0) { return null; }

    public com.baidu.mapapi.map.PolylineOptions width(int a0) { return null; }
}
