package com.veldafen.logic.overlay;

/** Draws a driving route on the map: one line through the points of its steps. */
public class DrivingRouteOverlay {

    private final com.baidu.mapapi.map.BaiduMap map;
    private final java.util.List<com.baidu.mapapi.model.LatLng> points = new java.util.ArrayList<com.baidu.mapapi.model.LatLng>();

    public DrivingRouteOverlay(com.baidu.mapapi.map.BaiduMap a0) { map = a0; }

    public void addToMap() {
        if (points.size() > 1) {
            map.addOverlay(new com.baidu.mapapi.map.PolylineOptions().points(points).width(10).color(0xAA3F51B5));
        }
    }

    public void setData(com.baidu.mapapi.search.route.DrivingRouteLine a0) {
        points.clear();
        for (com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep step : a0.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
    }

    /** Moves the map to the box holding the whole route. */
    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        com.baidu.mapapi.model.LatLngBounds.Builder bounds = new com.baidu.mapapi.model.LatLngBounds.Builder();
        for (com.baidu.mapapi.model.LatLng point : points) {
            bounds.include(point);
        }
        map.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }
}
