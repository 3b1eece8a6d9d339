/*
 * Gathers the way points of every step of one driving route into a list, then draws them as one
 * polyline and fits the map to their bounding box. setData has to run before addToMap or
 * zoomToSpan; until then both do nothing.
 */
package com.veldafen.logic.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** Draws a driving route on the map: one line through the points of its steps. */
public class DrivingRouteOverlay {

    private final BaiduMap map;
    private final List<LatLng> points = new ArrayList<LatLng>();

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void addToMap() {
        // A polyline needs at least two points, so a route with zero or one point draws nothing.
        if (points.size() > 1) {
            map.addOverlay(new PolylineOptions().points(points).width(10).color(0xAA3F51B5));
        }
    }

    public void setData(DrivingRouteLine data) {
        // Clearing first means a second setData replaces the route instead of adding to it.
        points.clear();
        for (DrivingRouteLine.DrivingStep step : data.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
    }

    /** Moves the map to the box holding the whole route. */
    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }
}
