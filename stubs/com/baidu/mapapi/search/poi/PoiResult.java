// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.poi;

public class PoiResult {

    private java.util.List<com.baidu.mapapi.search.core.PoiInfo> allPoi;

    public java.util.List<com.baidu.mapapi.search.core.PoiInfo> getAllPoi() { return allPoi; }
}
