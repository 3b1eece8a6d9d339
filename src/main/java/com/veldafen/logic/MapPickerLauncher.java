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
    private MarkerWrapper wrapper;

    public MapPickerLauncher(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, boolean a4) {
        this(a0, a1, a2, a3, a4, false);
    }

    public MapPickerLauncher(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, boolean a4, boolean a5) {
        context = a0;
        editable = a4;
        intent = new Intent(a0, CustomMapView.class);
        intent.putExtra("marker_task_category", a1);
        intent.putExtra("marker_task_subcategory", a2);
        intent.putExtra("location_single", a5);
        wrapper = CommonUtils.isEmpty(a3) ? new MarkerWrapper() : new Gson().fromJson(a3, MarkerWrapper.class);
    }

    /**
     * A task marked by its end addresses: the publish form asks every sub-category but the propaganda for them
     * (WJRPublishTaskActivity's end-address check); a route task marks a route instead.
     */
    public static boolean isAddressTask(java.lang.String a0, java.lang.String a1) {
        return !com.veldafen.logic.TaskRules.isRouteTask(a0, a1) && !"genera-public-propaganda".equals(a1);
    }

    public void launch(int a0) {
        open(a0, editable ? 2104 : 2101);
    }

    /** With a task id: the map draws the task's routes and loads its people's points. */
    public void launch(int a0, int a1) {
        intent.putExtra("taskId", a1);
        open(a0, 2100);
    }

    private void open(int requestCode, int mode) {
        intent.putExtra("show_map_request", mode);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("locations_intent", new Gson().toJson(wrapper));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void setCurrentLocation(com.veldafen.bean.LocationList a0) { setLocation(a0); }

    public void setExecInfos(java.util.List a0) { wrapper.setExecPoints(a0); }

    public void setExecStatus(java.lang.String a0) { intent.putExtra("exec_status_marker", a0); }

    public void setInitialLocation(com.veldafen.bean.LocationList a0) { setLocation(a0); }

    public void setLabel(java.lang.String a0) { intent.putExtra("label", a0); }

    public void setLocation(com.veldafen.bean.LocationList a0) {
        List<LocationList> locations = new ArrayList<>();
        locations.add(a0);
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
        wrapper.setMarkers(markers);
    }

    public void setTask(com.veldafen.bean.TaskListResult a0) {
        if (a0.getLocationList() != null) {
            setLocations(a0.getLocationList());
        }
    }

    public void setTaskData(com.veldafen.bean.TaskListResult a0, java.lang.Object a1, java.util.List a2) {
        setTask(a0);
        setExecInfos(a2);
    }

    public void setTaskLocations(com.veldafen.bean.TaskListResult a0, java.util.List a1) { setTask(a0); }

    public void start(int a0) { launch(a0); }

    public void start(int a0, int a1) { launch(a0, a1); }

    public void startForResult(int a0) { launch(a0); }
}
