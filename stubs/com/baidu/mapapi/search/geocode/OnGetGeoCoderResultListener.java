// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    default void onGetGeoCodeResult(com.baidu.mapapi.search.geocode.GeoCodeResult a0) { }

    default void onGetReverseGeoCodeResult(com.baidu.mapapi.search.geocode.ReverseGeoCodeResult a0) { }
}
