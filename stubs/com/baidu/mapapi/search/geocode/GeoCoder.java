// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

    private android.content.Context onGetGeoCodeResultListener;

    public void destroy() { }

    public static com.baidu.mapapi.search.geocode.GeoCoder newInstance() { return null; }

    public void reverseGeoCode(com.baidu.mapapi.search.geocode.ReverseGeoCodeOption a0) { }

    public void setOnGetGeoCodeResultListener(android.content.Context a0) { this.onGetGeoCodeResultListener = a0; }

    public void setOnGetGeoCodeResultListener(com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener a0) { }
}
