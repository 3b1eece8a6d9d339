// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {

    private com.baidu.mapapi.search.route.OnGetRoutePlanResultListener onGetRoutePlanResultListener;

    public void destroy() { }

    public static com.baidu.mapapi.search.route.RoutePlanSearch newInstance() { return null; }

    public void setOnGetRoutePlanResultListener(com.baidu.mapapi.search.route.OnGetRoutePlanResultListener a0) { this.onGetRoutePlanResultListener = a0; }
}
