// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

/** A driving route: its steps, length in metres and time in seconds. */
public class DrivingRouteLine {

    private final java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep> allStep = new java.util.ArrayList<DrivingStep>();
    private com.baidu.mapapi.search.core.RouteNode starting;
    private com.baidu.mapapi.search.core.RouteNode terminal;
    private int distance;
    private java.lang.String title;

    /** Straight from each point to the next; driven at 36 km/h, one metre takes a tenth of a second. */
    DrivingRouteLine(java.util.List<com.baidu.mapapi.model.LatLng> points) {
        starting = new com.baidu.mapapi.search.core.RouteNode(points.get(0), null);
        terminal = new com.baidu.mapapi.search.core.RouteNode(points.get(points.size() - 1), null);
        for (int i = 1; i < points.size(); i++) {
            DrivingStep step = new DrivingStep();
            step.wayPoints.add(points.get(i - 1));
            step.wayPoints.add(points.get(i));
            allStep.add(step);
            distance += metres(points.get(i - 1), points.get(i));
        }
    }

    private static int metres(com.baidu.mapapi.model.LatLng a, com.baidu.mapapi.model.LatLng b) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return Math.round(result[0]);
    }

    public java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep> getAllStep() { return allStep; }

    public int getDistance() { return distance; }

    public int getDuration() { return distance / 10; }

    public com.baidu.mapapi.search.core.RouteNode getStarting() { return starting; }

    public com.baidu.mapapi.search.core.RouteNode getTerminal() { return terminal; }

    public java.lang.String getTitle() { return title; }

    public static class DrivingStep {
        private final java.util.List<com.baidu.mapapi.model.LatLng> wayPoints = new java.util.ArrayList<com.baidu.mapapi.model.LatLng>();
        public java.util.List<com.baidu.mapapi.model.LatLng> getWayPoints() { return wayPoints; }
    }
}
