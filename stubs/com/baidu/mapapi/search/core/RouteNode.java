// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.core;

/** The start or end of a route. */
public class RouteNode {

    private final com.baidu.mapapi.model.LatLng location;
    private final java.lang.String title;

    public RouteNode(com.baidu.mapapi.model.LatLng location, java.lang.String title) {
        this.location = location;
        this.title = title;
    }

    public com.baidu.mapapi.model.LatLng getLocation() { return location; }

    public java.lang.String getTitle() { return title; }
}
