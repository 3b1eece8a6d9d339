// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/**
 * Between map points and screen pixels, as the map shows them: the map status's target at the
 * centre of the map view, on a Mercator plane 256 px wide at zoom 0 that doubles with each level.
 */
public class Projection {

    private final com.baidu.mapapi.map.BaiduMap map;

    Projection(com.baidu.mapapi.map.BaiduMap map) { this.map = map; }

    public com.baidu.mapapi.model.LatLng fromScreenLocation(android.graphics.Point a0) {
        com.baidu.mapapi.map.MapStatus status = map.getMapStatus();
        double y = mercator(status.target.latitude) - (a0.y - map.view.getHeight() / 2.0) / scale(status);
        return new com.baidu.mapapi.model.LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2),
                status.target.longitude + Math.toDegrees((a0.x - map.view.getWidth() / 2.0) / scale(status)));
    }

    public android.graphics.Point toScreenLocation(com.baidu.mapapi.model.LatLng a0) {
        com.baidu.mapapi.map.MapStatus status = map.getMapStatus();
        double x = map.view.getWidth() / 2.0 + Math.toRadians(a0.longitude - status.target.longitude) * scale(status);
        double y = map.view.getHeight() / 2.0 - (mercator(a0.latitude) - mercator(status.target.latitude)) * scale(status);
        return new android.graphics.Point((int) Math.round(x), (int) Math.round(y));
    }

    /** Pixels per radian of longitude. */
    private static double scale(com.baidu.mapapi.map.MapStatus status) { return 256 * Math.pow(2, status.zoom) / (2 * Math.PI); }

    private static double mercator(double latitude) { return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)); }
}
