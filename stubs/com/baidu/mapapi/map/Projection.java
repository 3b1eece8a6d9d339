// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class Projection {

    public com.baidu.mapapi.model.LatLng fromScreenLocation(android.graphics.Point a0) { return null; }

    public android.graphics.Point toScreenLocation(com.baidu.mapapi.model.LatLng a0) { return null; }
}
