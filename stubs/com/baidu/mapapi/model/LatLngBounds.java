// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.model;

public class LatLngBounds {

    public static class Builder {

        public com.baidu.mapapi.model.LatLngBounds.Builder build() { return null; }

        public com.baidu.mapapi.model.LatLngBounds.Builder include(com.baidu.mapapi.model.LatLng a0) { return null; }
    }
}
