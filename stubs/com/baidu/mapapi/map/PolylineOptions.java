// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class PolylineOptions extends com.baidu.mapapi.map.OverlayOptions {

    private int colorValue;
    private boolean dottedlineValue;
    private java.util.List<com.baidu.mapapi.model.LatLng> pointsValue;
    private int widthValue;

    public com.baidu.mapapi.map.PolylineOptions color(int a0) {
        this.colorValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.PolylineOptions dottedLine(boolean a0) {
        this.dottedlineValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.PolylineOptions points(java.util.List<com.baidu.mapapi.model.LatLng> a0) {
        this.pointsValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.PolylineOptions width(int a0) {
        this.widthValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.PolylineOptions zIndex(int a0) {
        this.zIndex = a0;
        return this;
    }

    @Override
    com.baidu.mapapi.map.Overlay create() {
        // Colour, width and dotting are dropped, unlike the Baidu SDK, which keeps them and
        // rejects fewer than two points.
        com.baidu.mapapi.map.Polyline line = new com.baidu.mapapi.map.Polyline();
        line.points = pointsValue;
        line.zIndex = zIndex;
        return line;
    }
}
