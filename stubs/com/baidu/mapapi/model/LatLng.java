// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.model;

public class LatLng {

    public double latitude;
    public double longitude;

    public LatLng(double a0, double a1) {
        latitude = a0;
        longitude = a1;
    }
}
