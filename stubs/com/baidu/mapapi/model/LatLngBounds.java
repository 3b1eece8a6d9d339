// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.model;

/** The smallest box that holds the points included. */
public class LatLngBounds {

    public final com.baidu.mapapi.model.LatLng northeast;
    public final com.baidu.mapapi.model.LatLng southwest;

    LatLngBounds(com.baidu.mapapi.model.LatLng northeast, com.baidu.mapapi.model.LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public com.baidu.mapapi.model.LatLng getCenter() {
        return new com.baidu.mapapi.model.LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
    }

    public static class Builder {

        private double north = -90, south = 90, east = -180, west = 180;

        public com.baidu.mapapi.model.LatLngBounds build() {
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }

        public com.baidu.mapapi.model.LatLngBounds.Builder include(com.baidu.mapapi.model.LatLng a0) {
            north = Math.max(north, a0.latitude);
            south = Math.min(south, a0.latitude);
            east = Math.max(east, a0.longitude);
            west = Math.min(west, a0.longitude);
            return this;
        }
    }
}
