// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.core;

/** A place: its name, address and point. */
public class PoiInfo {
    public java.lang.String address;
    public com.baidu.mapapi.model.LatLng location;
    public java.lang.String name;
}
