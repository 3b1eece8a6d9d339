/*
 * The marker list is ordered: setStartMarker puts the start first, while passing points and the
 * end are appended. Map objects are tracked apart from that list, with labels and markers in
 * markerOverlays and route lines in routeOverlays, so they can be taken off the map later. Routes
 * come from a loaded wrapper or from startRouteSearch and are handed to the listener. Changes to
 * the marker list call onMarkersChanged, and getMarkersJson writes markers and routes together
 * with Gson.
 */
package com.veldafen.ui;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.google.gson.Gson;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.TaskRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the addresses marked on a task's map (start, passing points, end), their markers on the
 * map and the route through them, and tells the screen when they change.
 */
public class MarkerManager implements POISearchView.OnPoiClickListener {

    private final BaiduMap baiduMap;
    private final List<MarkerInfo> markers = new ArrayList<MarkerInfo>();
    /**
     * Map overlays for address labels and markers; cancelMarker removes the last one added, and
     * release removes all of them.
     */
    private final List<Overlay> markerOverlays = new ArrayList<Overlay>();
    private final List<Overlay> routeOverlays = new ArrayList<Overlay>();
    /**
     * Replaced, never cleared in place, so a list already given to the listener or a wrapper keeps
     * its contents.
     */
    private List<TaskRoute> routes = new ArrayList<TaskRoute>();
    private MarkerWrapper markerWrapper;
    private MarkerManagerListener listener;

    public MarkerManager(Context context, BaiduMap baiduMap, String taskCategory, String taskSubcategory, int request) {
        this.baiduMap = baiduMap;
    }

    public void addAddressLabel(String address, double lat, double lon) {
        // Only draws a label: the overlay is kept for later removal, but no MarkerInfo is added
        // and the listener is not told.
        markerOverlays.add(baiduMap.addOverlay(new MarkerOptions().position(new LatLng(lat, lon)).title(address)));
    }

    public void addAddressLabel(String address, String lat, String lon) {
        // Double.parseDouble throws on text that is not a number, and on null.
        addAddressLabel(address, Double.parseDouble(lat), Double.parseDouble(lon));
    }

    public void addMarkerInfo(MarkerInfo info) {
        markers.add(info);
        changed();
    }

    public void addMarkerOverlay(Marker marker) { markerOverlays.add(marker); }

    public void addRouteOverlay(Overlay overlay) { routeOverlays.add(overlay); }

    public void addRoutePoint(MarkerInfo info) {
        info.setMarkerCategory(MarkerInfo.PASSBY_MARKER_POINT);
        addMarkerInfo(info);
    }

    /** Takes back the last address marked. */
    public void cancelMarker() {
        if (!markers.isEmpty()) {
            // The info list and the overlay list are trimmed separately; either may be empty, and
            // the listener is told even if nothing was removed.
            markers.remove(markers.size() - 1);
        }
        if (!markerOverlays.isEmpty()) {
            markerOverlays.remove(markerOverlays.size() - 1).remove();
        }
        changed();
    }

    public void clearRoute() {
        for (Overlay overlay : routeOverlays) {
            overlay.remove();
        }
        routeOverlays.clear();
        routes = new ArrayList<TaskRoute>();
    }

    public void clearSelection() {
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
        }
    }

    /** The wrapper the screen was opened with (null without one); the screen draws its markers, which come back through addMarkerInfo. */
    public MarkerWrapper getMarkerWrapper() { return markerWrapper; }

    /**
     * Returns the live list; changes made through it skip onMarkersChanged.
     */
    public List<MarkerInfo> getMarkers() { return markers; }

    public String getMarkersJson() {
        MarkerWrapper wrapper = new MarkerWrapper();
        // The markers are copied at this moment; the routes go in as held.
        wrapper.setMarkers(new ArrayList<MarkerInfo>(markers));
        wrapper.setRoutes(routes);
        return new Gson().toJson(wrapper);
    }

    public boolean isRouteSyncing() { return false; }

    public void release() {
        clearRoute();
        for (Overlay overlay : markerOverlays) {
            overlay.remove();
        }
        markerOverlays.clear();
        // Marker infos stay; only map objects and the listener are dropped, so later changes
        // notify no one.
        listener = null;
    }

    /** The stand-in map knows no places: a search finds none. */
    public void searchPoi(String keyword) {
        if (listener != null) {
            listener.onSearchProgress(true);
            listener.onPoiResult(null);
        }
    }

    public void setEndMarker(MarkerInfo info) {
        info.setMarkerCategory(MarkerInfo.END_MARKER_POINT);
        addMarkerInfo(info);
    }

    public void setListener(MarkerManagerListener listener) { this.listener = listener; }

    public void setMarkerWrapper(MarkerWrapper wrapper) {
        markers.clear();
        // With a null wrapper the markers end up empty, but the routes are kept and the listener
        // is not called.
        markerWrapper = wrapper;
        if (wrapper == null) {
            return;
        }
        // A wrapper without routes gets an empty list; otherwise the wrapper's own list is used,
        // not a copy.
        routes = wrapper.getRoutes() == null ? new ArrayList<TaskRoute>() : wrapper.getRoutes();
        if (listener != null) {
            listener.onRoutesLoaded(routes);
        }
        changed();
    }

    public void setStartMarker(MarkerInfo info) {
        info.setMarkerCategory(MarkerInfo.START_MARKER_POINT);
        // Inserted at the front; a second call adds another start marker ahead of the first
        // instead of replacing it.
        markers.add(0, info);
        changed();
    }

    /** The route goes straight from each marked address to the next. */
    public void startRouteSearch() {
        // Builds one TaskRoute per marker, in marker order: a start, two passing points and an end
        // give four routes.
        routes = new ArrayList<TaskRoute>();
        for (MarkerInfo info : markers) {
            TaskRoute route = new TaskRoute();
            route.setLat(info.getLat());
            route.setLng(info.getLon());
            routes.add(route);
        }
        if (listener != null) {
            listener.onRoutesLoaded(routes);
        }
    }

    public void updateMarkerInfo(MarkerInfo info) {
        // Found by MarkerInfo.equals; with no match the list stays as is, yet the listener is
        // still told.
        int index = markers.indexOf(info);
        if (index >= 0) {
            markers.set(index, info);
        }
        changed();
    }

    @Override
    public void onPoiClick(PoiInfo info) {
        if (listener != null) {
            listener.onPoiSelected(info);
        }
    }

    private void changed() {
        if (listener != null) {
            listener.onMarkersChanged();
        }
    }

    public static interface MarkerManagerListener {

        void onRoutesLoaded(List<TaskRoute> taskRoutes);

        void showAddressInfo(String address, LatLng latLng, boolean canClose);

        void onMarkersChanged();

        void onPoiSelected(PoiInfo poiInfo);

        void onSearchProgress(boolean start);

        void onPoiResult(PoiResult results);
    }
}
