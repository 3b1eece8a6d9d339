// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

    private com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener onGetPoiSearchResultListener;

    public void destroy() { }

    public static com.baidu.mapapi.search.poi.PoiSearch newInstance() { return null; }

    public void setOnGetPoiSearchResultListener(com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener a0) { this.onGetPoiSearchResultListener = a0; }
}
