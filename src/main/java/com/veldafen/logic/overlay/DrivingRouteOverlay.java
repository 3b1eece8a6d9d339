package com.veldafen.logic.overlay;

public class DrivingRouteOverlay {

    public DrivingRouteOverlay(com.baidu.mapapi.map.BaiduMap a0) { }

    public void addToMap() { }

    public void setData(com.baidu.mapapi.search.route.DrivingRouteLine a0) { }

    public void zoomToSpan() { }
}
