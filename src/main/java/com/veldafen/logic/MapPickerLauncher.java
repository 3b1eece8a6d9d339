/*
 * Collects what the map screen needs into an Intent and a MarkerWrapper, then starts the screen.
 * The constructor puts the category extras on the intent and parses any markers JSON into the
 * wrapper. The setters either add extras or replace the wrapper's markers and exec points. The
 * wrapper becomes JSON only inside open, so every setter must run before launch or start. The
 * launch overloads differ in the show_map_request mode they send: 2104 editable, 2101 view-only,
 * 2100 with a task id.
 */
package com.veldafen.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.TaskListResult;
import com.veldafen.guardcloud.CustomMapView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the map screen ({@link CustomMapView}) for a task category: editable to pick addresses
 * (they come back under "markers"), else showing the given location or task with its people's
 * points. The request code goes back to the caller's onActivityResult.
 */
public class MapPickerLauncher {

    private final Context context;
    private final Intent intent;
    private final boolean editable;
    /**
     * Not final: the constructor picks an empty wrapper or the parsed one, and setLocations and
     * setExecInfos write into it.
     */
    private MarkerWrapper wrapper;

    public MapPickerLauncher(Context context, String category, String subCategory, String markersJson, boolean editable) {
        this(context, category, subCategory, markersJson, editable, false);
    }

    public MapPickerLauncher(Context context, String category, String subCategory, String markersJson, boolean editable, boolean singleLocation) {
        this.context = context;
        this.editable = editable;
        intent = new Intent(context, CustomMapView.class);
        intent.putExtra("marker_task_category", category);
        intent.putExtra("marker_task_subcategory", subCategory);
        intent.putExtra("location_single", singleLocation);
        // When CommonUtils.isEmpty reports the JSON empty, the wrapper starts empty; otherwise
        // Gson parses it, and malformed JSON throws from the constructor.
        wrapper = CommonUtils.isEmpty(markersJson) ? new MarkerWrapper() : new Gson().fromJson(markersJson, MarkerWrapper.class);
    }

    /**
     * A task marked by its end addresses: the publish form asks every sub-category but the propaganda for them
     * (WJRPublishTaskActivity's end-address check); a route task marks a route instead.
     */
    public static boolean isAddressTask(String category, String subCategory) {
        // Example: ("general-public", "peace-patrol") is a route task, so it gives false; any
        // category with sub-category "genera-public-propaganda" gives false; every other pair
        // gives true.
        return !TaskRules.isRouteTask(category, subCategory) && !"genera-public-propaganda".equals(subCategory);
    }

    public void launch(int requestCode) {
        open(requestCode, editable ? 2104 : 2101);
    }

    /** With a task id: the map draws the task's routes and loads its people's points. */
    public void launch(int requestCode, int taskId) {
        intent.putExtra("taskId", taskId);
        // Mode 2100 is sent whatever editable says.
        open(requestCode, 2100);
    }

    private void open(int requestCode, int mode) {
        intent.putExtra("show_map_request", mode);
        intent.putExtra("request_code", requestCode);
        // Serialized here, at launch time, so markers or exec points set afterwards never reach
        // the screen.
        intent.putExtra("locations_intent", new Gson().toJson(wrapper));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A context outside an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, and
            // no result comes back to a caller on this path.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void setCurrentLocation(LocationList currentLocation) {
        setLocation(currentLocation);
    }

    public void setExecInfos(List execInfos) {
        wrapper.setExecPoints(execInfos);
    }

    public void setExecStatus(String execStatus) {
        intent.putExtra("exec_status_marker", execStatus);
    }

    public void setInitialLocation(LocationList initialLocation) {
        setLocation(initialLocation);
    }

    public void setLabel(String label) {
        intent.putExtra("label", label);
    }

    /**
     * Replaces all markers with this one location; a null location throws when setLocations reads
     * its address.
     */
    public void setLocation(LocationList location) {
        List<LocationList> locations = new ArrayList<>();
        locations.add(location);
        setLocations(locations);
    }

    private void setLocations(List<LocationList> locations) {
        List<MarkerInfo> markers = new ArrayList<>();
        for (LocationList location : locations) {
            MarkerInfo marker = new MarkerInfo();
            marker.setAddress(location.getAddress());
            marker.setLat(location.getLat());
            marker.setLon(location.getLon());
            markers.add(marker);
        }
        // Overwrites the markers the constructor parsed from JSON.
        wrapper.setMarkers(markers);
    }

    public void setTask(TaskListResult task) {
        // Without a location list the wrapper keeps its earlier markers.
        if (task.getLocationList() != null) {
            setLocations(task.getLocationList());
        }
    }

    public void setTaskData(TaskListResult task, Object unused, List execInfos) {
        setTask(task);
        setExecInfos(execInfos);
    }

    public void setTaskLocations(TaskListResult task, List locations) {
        setTask(task);
    }

    public void start(int requestCode) {
        launch(requestCode);
    }

    public void start(int requestCode, int taskId) {
        launch(requestCode, taskId);
    }

    public void startForResult(int requestCode) {
        launch(requestCode);
    }
}
