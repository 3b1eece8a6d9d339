// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.poi;

/** Searches places. No place data is here: every search answers, on the main thread, that nothing was found. */
public class PoiSearch {

    private com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener onGetPoiSearchResultListener;

    public static com.baidu.mapapi.search.poi.PoiSearch newInstance() { return new PoiSearch(); }

    public void destroy() { onGetPoiSearchResultListener = null; }

    public boolean searchInCity(com.baidu.mapapi.search.poi.PoiCitySearchOption a0) {
        final OnGetPoiSearchResultListener target = onGetPoiSearchResultListener;
        if (target == null) {
            return false;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGetPoiResult(new PoiResult());
            }
        });
        return true;
    }

    public void setOnGetPoiSearchResultListener(com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener a0) { this.onGetPoiSearchResultListener = a0; }
}
