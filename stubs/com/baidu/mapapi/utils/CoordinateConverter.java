// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.utils;

/** Converts a GPS (WGS-84) point to the map's coordinates; the stand-in map draws in WGS-84, so the point stays. */
public class CoordinateConverter {

    public enum CoordType { GPS, COMMON }

    private CoordType from = CoordType.GPS;
    private com.baidu.mapapi.model.LatLng source;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public com.baidu.mapapi.model.LatLng convert() {
        return source == null ? null : new com.baidu.mapapi.model.LatLng(source.latitude, source.longitude);
    }

    public CoordinateConverter coord(com.baidu.mapapi.model.LatLng a0) {
        this.source = a0;
        return this;
    }
}
