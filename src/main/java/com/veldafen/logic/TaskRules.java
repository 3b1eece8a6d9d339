package com.veldafen.logic;

public class TaskRules {

    public static final int RULE_TRACK = 1;
    public static final int RULE_ROUTE = 2;
    public static final int RULE_PATROL = 4;
    public static final int RULE_TWO_POINT = 8;

    /** The rule flags of a category: RULE_TRACK, RULE_ROUTE, RULE_PATROL, RULE_TWO_POINT. */
    public static int getRule(java.lang.String a0, java.lang.String a1) {
        return (isTrackTask(a0, a1) ? RULE_TRACK : 0) | (isRouteTask(a0, a1) ? RULE_ROUTE : 0)
                | (isPatrolTask(a0, a1) ? RULE_PATROL : 0) | (isTwoPointTask(a0, a1) ? RULE_TWO_POINT : 0);
    }

    /** Whether the recorder is recording a task of this category (the self patrol has its own). */
    public static boolean hasOngoingTask(android.content.Context a0, java.lang.String a1, java.lang.String a2) {
        for (com.veldafen.logic.task.LocationTask task : com.veldafen.logic.patrol.LocationRecorder.getInstance(a0).getTasks()) {
            if (a1.equals(task.getCategory()) && a2.equals(task.getSubCategory())) {
                return true;
            }
        }
        return false;
    }

    /** A task done at its own places: no route, no recorded path. */
    public static boolean isCommonTask(java.lang.String a0, java.lang.String a1) {
        return !isRouteTask(a0, a1) && !isPatrolTask(a0, a1);
    }

    /**
     * Whether the last fix lies within 500 m (the range PickTaskDetailActivity's nearest-place search counts as
     * reached) of one of the task's places or, for a route task, of its route points; a task that names none is in range.
     */
    public static boolean isInSignRange(android.content.Context a0, com.veldafen.bean.TaskListResult a1) {
        com.veldafen.logic.LocationHelper helper = com.veldafen.logic.LocationHelper.getInstance(a0);
        com.baidu.mapapi.model.LatLng current = new com.baidu.mapapi.model.LatLng(helper.getLatitude(), helper.getLongitude());
        java.util.List<com.baidu.mapapi.model.LatLng> places = new java.util.ArrayList<com.baidu.mapapi.model.LatLng>();
        if (a1.getLocationList2() != null) {
            for (com.veldafen.bean.LocationList location : a1.getLocationList2()) {
                places.add(new com.baidu.mapapi.model.LatLng(location.getLat(), location.getLon()));
            }
        }
        if (isRouteTask(a1.getCategory(), a1.getSubCategory()) && !com.veldafen.utils.CommonUtils.isEmpty(a1.getRoutes())) {
            for (com.veldafen.bean.TaskRoute route : new com.google.gson.Gson().fromJson(a1.getRoutes(), com.veldafen.bean.TaskRoute[].class)) {
                if (route != null) {
                    places.add(new com.baidu.mapapi.model.LatLng(route.getLat(), route.getLng()));
                }
            }
        }
        for (com.baidu.mapapi.model.LatLng place : places) {
            if (com.veldafen.utils.CommonUtils.getDistance(place, current) <= 500) {
                return true;
            }
        }
        return places.isEmpty();
    }

    /** A patrol: its path and mileage are recorded. */
    public static boolean isPatrolTask(java.lang.String a0, java.lang.String a1) {
        return a1 != null && a1.endsWith("patrol");
    }

    /** The peace patrol goes along a route from a start to an end point. */
    public static boolean isRouteTask(java.lang.String a0, java.lang.String a1) {
        return "general-public".equals(a0) && "peace-patrol".equals(a1);
    }

    public static boolean isTrackTask(java.lang.String a0, java.lang.String a1) {
        return isPatrolTask(a0, a1);
    }

    public static boolean isTwoPointTask(java.lang.String a0, java.lang.String a1) {
        return isRouteTask(a0, a1);
    }
}
