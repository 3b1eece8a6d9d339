package com.veldafen.logic;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskRoute;
import com.veldafen.logic.patrol.LocationRecorder;
import com.veldafen.logic.task.LocationTask;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Which handling rules apply to a task, by its category and sub-category.
 */
public class TaskRules {

    /**
     * Bit flags combined with OR. For example, general-public/peace-patrol is a route task and
     * also ends in "patrol", giving 1|2|4|8 = 15; another category's "x-patrol" gives 1|4 = 5.
     */
    public static final int RULE_TRACK = 1;
    public static final int RULE_ROUTE = 2;
    public static final int RULE_PATROL = 4;
    public static final int RULE_TWO_POINT = 8;

    /** The rule flags of a category: RULE_TRACK, RULE_ROUTE, RULE_PATROL, RULE_TWO_POINT. */
    public static int getRule(String category, String subCategory) {
        return (isTrackTask(category, subCategory) ? RULE_TRACK : 0) | (isRouteTask(category, subCategory) ? RULE_ROUTE : 0)
                | (isPatrolTask(category, subCategory) ? RULE_PATROL : 0) | (isTwoPointTask(category, subCategory) ? RULE_TWO_POINT : 0);
    }

    /** Whether the recorder is recording a task of this category (the self patrol has its own). */
    public static boolean hasOngoingTask(Context context, String category, String subCategory) {
        for (LocationTask task : LocationRecorder.getInstance(context).getTasks()) {
            // The category and sub-category must be non-null, and both must match exactly.
            if (category.equals(task.getCategory()) && subCategory.equals(task.getSubCategory())) {
                return true;
            }
        }
        return false;
    }

    /** A task done at its own places: no route, no recorded path. */
    public static boolean isCommonTask(String category, String subCategory) {
        return !isRouteTask(category, subCategory) && !isPatrolTask(category, subCategory);
    }

    /**
     * Whether the last fix lies within 500 m (the range PickTaskDetailActivity's nearest-place search counts as
     * reached) of one of the task's places or, for a route task, of its route points; a task that names none is in range.
     */
    public static boolean isInSignRange(Context context, TaskListResult task) {
        LocationHelper helper = LocationHelper.getInstance(context);
        LatLng current = new LatLng(helper.getLatitude(), helper.getLongitude());
        List<LatLng> places = new ArrayList<LatLng>();
        if (task.getLocationList2() != null) {
            for (LocationList location : task.getLocationList2()) {
                places.add(new LatLng(location.getLat(), location.getLon()));
            }
        }
        if (isRouteTask(task.getCategory(), task.getSubCategory()) && !CommonUtils.isEmpty(task.getRoutes())) {
            // routes is a JSON array of points. Malformed JSON makes Gson throw; null entries are
            // skipped.
            for (TaskRoute route : new Gson().fromJson(task.getRoutes(), TaskRoute[].class)) {
                if (route != null) {
                    places.add(new LatLng(route.getLat(), route.getLng()));
                }
            }
        }
        for (LatLng place : places) {
            if (CommonUtils.getDistance(place, current) <= 500) {
                return true;
            }
        }
        // With no places there is nothing to be near, so it counts as in range; otherwise none lay
        // within 500.
        return places.isEmpty();
    }

    /** A patrol: its path and mileage are recorded. */
    public static boolean isPatrolTask(String category, String subCategory) {
        // Any sub-category ending in "patrol" counts, whatever the category; a null sub-category
        // never does.
        return subCategory != null && subCategory.endsWith("patrol");
    }

    /** The peace patrol goes along a route from a start to an end point. */
    public static boolean isRouteTask(String category, String subCategory) {
        return "general-public".equals(category) && "peace-patrol".equals(subCategory);
    }

    public static boolean isTrackTask(String category, String subCategory) {
        return isPatrolTask(category, subCategory);
    }

    public static boolean isTwoPointTask(String category, String subCategory) {
        return isRouteTask(category, subCategory);
    }
}
