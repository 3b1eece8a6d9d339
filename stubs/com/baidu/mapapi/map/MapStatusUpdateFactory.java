// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static com.baidu.mapapi.map.MapStatusUpdate newLatLng(com.baidu.mapapi.model.LatLng a0) { return null; }

    public static com.baidu.mapapi.map.MapStatusUpdate newLatLngBounds(com.baidu.mapapi.model.LatLngBounds.Builder a0) { return null; }

    public static com.baidu.mapapi.map.MapStatusUpdate newMapStatus(com.baidu.mapapi.map.MapStatus a0) { return null; }

    public static com.baidu.mapapi.map.MapStatusUpdate zoomIn() { return null; }

    public static com.baidu.mapapi.map.MapStatusUpdate zoomOut() { return null; }
}
