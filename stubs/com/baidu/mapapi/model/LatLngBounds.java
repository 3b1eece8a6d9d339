// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.model;

public class LatLngBounds {

    public static class Builder {

        private com.baidu.mapapi.model.LatLng includeValue;

        public com.baidu.mapapi.model.LatLngBounds.Builder build() { return this; }

        public com.baidu.mapapi.model.LatLngBounds.Builder include(com.baidu.mapapi.model.LatLng a0) {
            this.includeValue = a0;
            return this;
        }
    }
}
