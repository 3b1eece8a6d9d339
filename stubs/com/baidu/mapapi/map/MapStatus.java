// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** Where the map looks and how near: the centre and the zoom level. */
public class MapStatus {

    public final com.baidu.mapapi.model.LatLng target;
    public final float zoom;

    MapStatus(com.baidu.mapapi.model.LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {

        private com.baidu.mapapi.model.LatLng target;
        private float zoom = 12f;

        public Builder() { }

        public Builder(com.baidu.mapapi.map.MapStatus status) {
            this.target = status.target;
            this.zoom = status.zoom;
        }

        public com.baidu.mapapi.map.MapStatus.Builder target(com.baidu.mapapi.model.LatLng a0) {
            this.target = a0;
            return this;
        }

        public com.baidu.mapapi.map.MapStatus.Builder zoom(float a0) {
            this.zoom = a0;
            return this;
        }

        public com.baidu.mapapi.map.MapStatus build() {
            return new com.baidu.mapapi.map.MapStatus(target, zoom);
        }
    }
}
