// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    public java.lang.String error;

    private java.lang.String address;

    public java.lang.String getAddress() { return address; }

    public void getLocation() { }
}
