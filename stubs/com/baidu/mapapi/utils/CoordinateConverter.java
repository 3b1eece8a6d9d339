// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.utils;

public class CoordinateConverter {

    public static java.lang.String CoordType;

    public com.baidu.mapapi.model.LatLng convert() { return null; }

    public void coord(com.baidu.mapapi.model.LatLng a0) { }
}
