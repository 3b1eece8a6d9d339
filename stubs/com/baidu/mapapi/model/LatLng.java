// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.model;

public class LatLng {

    public java.lang.String latitude;
    public java.lang.String longitude;

    public LatLng(double a0, double a1) { }

    public LatLng(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1) { }
}
