// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    default void onGetBikingRouteResult(com.baidu.mapapi.search.route.BikingRouteResult a0) { }

    default void onGetDrivingRouteResult(com.baidu.mapapi.search.route.DrivingRouteResult a0) { }

    default void onGetTransitRouteResult(com.baidu.mapapi.search.route.TransitRouteResult a0) { }

    default void onGetWalkingRouteResult(com.baidu.mapapi.search.route.WalkingRouteResult a0) { }
}
