// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    default void onGetPoiDetailResult(com.baidu.mapapi.search.poi.PoiDetailResult a0) { }

    default void onGetPoiIndoorResult(com.baidu.mapapi.search.poi.PoiIndoorResult a0) { }

    default void onGetPoiResult(com.baidu.mapapi.search.poi.PoiResult a0) { }
}
