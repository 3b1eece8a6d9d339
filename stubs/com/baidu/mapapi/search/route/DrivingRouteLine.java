// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    public java.util.List<com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep> getAllStep() { return null; }

    public void getDistance() { }

    public void getDuration() { }

    public void getStarting() { }

    public void getTerminal() { }

    public java.lang.String getTitle() { return null; }

    public static class DrivingStep {

        public java.util.List<com.baidu.mapapi.model.LatLng> getWayPoints() { return null; }
    }
}
