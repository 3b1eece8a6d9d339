// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** A change of where the map looks and how near. */
public class MapStatusUpdate {

    private final com.baidu.mapapi.model.LatLng target;
    private final java.lang.Float zoom;
    private final float zoomBy;

    MapStatusUpdate(com.baidu.mapapi.model.LatLng target, java.lang.Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    com.baidu.mapapi.map.MapStatus apply(com.baidu.mapapi.map.MapStatus status) {
        com.baidu.mapapi.map.MapStatus.Builder builder = new com.baidu.mapapi.map.MapStatus.Builder(status);
        if (target != null) {
            builder.target(target);
        }
        builder.zoom(zoom != null ? zoom : status.zoom + zoomBy);
        return builder.build();
    }
}
