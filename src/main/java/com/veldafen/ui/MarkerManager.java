package com.veldafen.ui;

public class MarkerManager {

    public MarkerManager(android.content.Context a0, com.baidu.mapapi.map.BaiduMap a1, java.lang.String a2, java.lang.String a3, int a4) { }

    public void addAddressLabel(java.lang.String a0, double a1, double a2) { }

    public void addAddressLabel(java.lang.String a0, java.lang.String a1, java.lang.String a2) { }

    public void addMarkerInfo(com.veldafen.bean.MarkerInfo a0) { }

    public void addMarkerOverlay(com.baidu.mapapi.map.Marker a0) { }

    public void addRouteOverlay(com.baidu.mapapi.map.Overlay a0) { }

    public void addRoutePoint(com.veldafen.bean.MarkerInfo a0) { }

    public void cancelMarker() { }

    public void clearRoute() { }

    public void clearSelection() { }

    public void getMarkerWrapper() { }

    public void getMarkers() { }

    public java.lang.String getMarkersJson() { return null; }

    public boolean isRouteSyncing() { return false; }

    public void release() { }

    public void searchPoi(java.lang.String a0) { }

    public void setEndMarker(com.veldafen.bean.MarkerInfo a0) { }

    public void setListener(android.content.Context a0) { }

    public void setMarkerWrapper(com.veldafen.bean.MarkerWrapper a0) { }

    public void setStartMarker(com.veldafen.bean.MarkerInfo a0) { }

    public void startRouteSearch() { }

    public void updateMarkerInfo(com.veldafen.bean.MarkerInfo a0) { }

    public static interface MarkerManagerListener {
    }
}
