// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/**
 * Between map points and screen pixels. The stand-in map has no screen of its own: one pixel is
 * taken as a millionth of a degree from the origin.
 */
public class Projection {

    public com.baidu.mapapi.model.LatLng fromScreenLocation(android.graphics.Point a0) { return new com.baidu.mapapi.model.LatLng(a0.y / 1e6, a0.x / 1e6); }

    public android.graphics.Point toScreenLocation(com.baidu.mapapi.model.LatLng a0) { return new android.graphics.Point((int) (a0.longitude * 1e6), (int) (a0.latitude * 1e6)); }
}
