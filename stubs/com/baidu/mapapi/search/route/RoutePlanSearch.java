// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

/** Plans a driving route straight through the points asked for, answering on the main thread. */
public class RoutePlanSearch {

    private com.baidu.mapapi.search.route.OnGetRoutePlanResultListener onGetRoutePlanResultListener;

    public static com.baidu.mapapi.search.route.RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void destroy() { onGetRoutePlanResultListener = null; }

    public boolean drivingSearch(com.baidu.mapapi.search.route.DrivingRoutePlanOption a0) {
        final OnGetRoutePlanResultListener target = onGetRoutePlanResultListener;
        if (target == null || a0.fromValue == null || a0.toValue == null) {
            return false;
        }
        java.util.List<com.baidu.mapapi.model.LatLng> points = new java.util.ArrayList<com.baidu.mapapi.model.LatLng>();
        points.add(a0.fromValue.location);
        for (PlanNode node : a0.passByValue) {
            points.add(node.location);
        }
        points.add(a0.toValue.location);
        // The traffic policy is ignored here; the SDK uses it to add traffic conditions.
        final DrivingRouteResult result = new DrivingRouteResult(new DrivingRouteLine(points));
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void setOnGetRoutePlanResultListener(com.baidu.mapapi.search.route.OnGetRoutePlanResultListener a0) { this.onGetRoutePlanResultListener = a0; }
}
