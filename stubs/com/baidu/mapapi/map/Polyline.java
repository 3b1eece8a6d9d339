// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** A line through points on the map. */
public class Polyline extends com.baidu.mapapi.map.Overlay {

    java.util.List<com.baidu.mapapi.model.LatLng> points;

    public java.util.List<com.baidu.mapapi.model.LatLng> getPoints() { return points; }
}
