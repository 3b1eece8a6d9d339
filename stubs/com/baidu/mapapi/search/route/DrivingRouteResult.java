// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

/** The routes found for a driving search. */
public class DrivingRouteResult extends com.baidu.mapapi.search.core.SearchResult {

    private final java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine> routeLines = new java.util.ArrayList<DrivingRouteLine>();

    DrivingRouteResult(DrivingRouteLine line) {
        if (line != null) {
            routeLines.add(line);
            error = ERRORNO.NO_ERROR;
        }
    }

    public java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine> getRouteLines() { return routeLines; }
}
