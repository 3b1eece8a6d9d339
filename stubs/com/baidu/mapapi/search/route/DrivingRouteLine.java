// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    private java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep> allStep;
    private java.lang.String title;

    public java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep> getAllStep() { return allStep; }

    public void getDistance() { }

    public void getDuration() { }

    public void getStarting() { }

    public void getTerminal() { }

    public java.lang.String getTitle() { return title; }

    public static class DrivingStep {

        private java.util.List<com.baidu.mapapi.model.LatLng> wayPoints;

        public java.util.List<com.baidu.mapapi.model.LatLng> getWayPoints() { return wayPoints; }
    }
}
