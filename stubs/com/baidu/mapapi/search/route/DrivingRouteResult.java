// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

public class DrivingRouteResult {

    private java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine> routeLines;

    public java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine> getRouteLines() { return routeLines; }
}
