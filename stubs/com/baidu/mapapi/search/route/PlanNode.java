// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

/** A point a route is planned from, through or to. */
public class PlanNode {

    final com.baidu.mapapi.model.LatLng location;

    private PlanNode(com.baidu.mapapi.model.LatLng location) { this.location = location; }

    public static com.baidu.mapapi.search.route.PlanNode withLocation(com.baidu.mapapi.model.LatLng a0) { return new PlanNode(a0); }

    public com.baidu.mapapi.model.LatLng getLocation() { return location; }
}
