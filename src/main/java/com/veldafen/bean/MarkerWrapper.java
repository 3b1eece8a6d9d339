package com.veldafen.bean;

import java.util.ArrayList;
import java.util.List;

/** The addresses marked on a task's map, the route through them and the people's check-in points. */
public class MarkerWrapper {

    /**
     * execPoints and routes start as null, unlike markers.
     */
    private List<PersonExecInfo> execPoints;
    /**
     * Starts as an empty list, so getMarkers is non-null unless setMarkers is given null.
     */
    private List<MarkerInfo> markers = new ArrayList<>();
    private List<TaskRoute> routes;

    public List<PersonExecInfo> getExecPoints() {
        return execPoints;
    }

    public List<MarkerInfo> getMarkers() {
        return markers;
    }

    public List<TaskRoute> getRoutes() {
        return routes;
    }

    public void setExecPoints(List<PersonExecInfo> execPoints) {
        this.execPoints = execPoints;
    }

    public void setMarkers(List<MarkerInfo> markers) {
        this.markers = markers;
    }

    public void setRoutes(List<TaskRoute> routes) {
        this.routes = routes;
    }
}
