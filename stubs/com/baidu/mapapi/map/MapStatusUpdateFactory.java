// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static com.baidu.mapapi.map.MapStatusUpdate newLatLng(com.baidu.mapapi.model.LatLng a0) { return new MapStatusUpdate(a0, null, 0); }

    public static com.baidu.mapapi.map.MapStatusUpdate newLatLngZoom(com.baidu.mapapi.model.LatLng a0, float a1) { return new MapStatusUpdate(a0, a1, 0); }

    /**
     * Only centres on the box and keeps the zoom; the Baidu SDK also zooms so the whole box fits.
     */
    public static com.baidu.mapapi.map.MapStatusUpdate newLatLngBounds(com.baidu.mapapi.model.LatLngBounds a0) { return new MapStatusUpdate(a0.getCenter(), null, 0); }

    public static com.baidu.mapapi.map.MapStatusUpdate newMapStatus(com.baidu.mapapi.map.MapStatus a0) { return new MapStatusUpdate(a0.target, a0.zoom, 0); }

    public static com.baidu.mapapi.map.MapStatusUpdate zoomBy(float a0) { return new MapStatusUpdate(null, null, a0); }

    public static com.baidu.mapapi.map.MapStatusUpdate zoomIn() { return new MapStatusUpdate(null, null, 1); }

    public static com.baidu.mapapi.map.MapStatusUpdate zoomOut() { return new MapStatusUpdate(null, null, -1); }

    public static com.baidu.mapapi.map.MapStatusUpdate zoomTo(float a0) { return new MapStatusUpdate(null, a0, 0); }
}
