// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

public class PlanNode {

    public static com.baidu.mapapi.search.route.PlanNode withLocation(com.baidu.mapapi.model.LatLng a0) { return null; }
}
