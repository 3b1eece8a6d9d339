// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.poi;

/** The places a search found. */
public class PoiResult extends com.baidu.mapapi.search.core.SearchResult {

    private final java.util.List<com.baidu.mapapi.search.core.PoiInfo> allPoi = new java.util.ArrayList<com.baidu.mapapi.search.core.PoiInfo>();

    public java.util.List<com.baidu.mapapi.search.core.PoiInfo> getAllPoi() { return allPoi; }
}
