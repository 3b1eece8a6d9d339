// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MapStatus {

    public java.lang.String zoom;

    private com.baidu.mapapi.model.LatLng targetValue;
    private float zoomValue;

    public com.baidu.mapapi.map.MapStatus build() { return this; }

    public com.baidu.mapapi.map.MapStatus target(com.baidu.mapapi.model.LatLng a0) {
        this.targetValue = a0;
        return this;
    }

    public com.baidu.mapapi.map.MapStatus target(java.lang.String a0) { return this; }

    public com.baidu.mapapi.map.MapStatus zoom(float a0) {
        this.zoomValue = a0;
        return this;
    }

    public static class Builder {

        public com.baidu.mapapi.map.MapStatus build() {
            com.baidu.mapapi.map.MapStatus built = new com.baidu.mapapi.map.MapStatus();
            return built;
        }

        public com.baidu.mapapi.map.MapStatus target(com.baidu.mapapi.model.LatLng a0) { return null; }

        public com.baidu.mapapi.map.MapStatus target(java.lang.String a0) { return null; }

        public com.baidu.mapapi.map.MapStatus zoom(float a0) { return null; }

        public com.baidu.mapapi.map.MapStatus zoom(int a0) { return null; }
    }
}
