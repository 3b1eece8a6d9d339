// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class BaiduMap {

    public com.baidu.mapapi.map.Marker addOverlay(com.baidu.mapapi.map.MarkerOptions a0) { return null; }

    public com.baidu.mapapi.map.Marker addOverlay(com.baidu.mapapi.map.OverlayOptions a0) { return null; }

    public com.baidu.mapapi.map.Marker addOverlay(com.baidu.mapapi.map.PolylineOptions a0) { return null; }

    public void animateMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0) { }

    public void animateMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0, int a1) { }

    public void clear() { }

    public com.baidu.mapapi.map.MapStatus getMapStatus() { return null; }

    public float getMaxZoomLevel() { return 0; }

    public float getMinZoomLevel() { return 0; }

    public com.baidu.mapapi.map.Projection getProjection() { return null; }

    public void getUiSettings() { }

    public void hideInfoWindow() { }

    public void setMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0) { }

    public void setMyLocationConfigeration(com.baidu.mapapi.map.MyLocationConfiguration a0) { }

    public void setMyLocationData(com.baidu.mapapi.map.MyLocationData a0) { }

    public void setMyLocationEnabled(boolean a0) { }

    public void setOnMapClickListener(com.baidu.mapapi.map.BaiduMap.OnMapClickListener a0) { }

    public void setOnMapLoadedCallback(com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback a0) { }

    public void setOnMapStatusChangeListener(com.baidu.mapapi.clusterutil.clustering.ClusterManager a0) { }

    public void setOnMapStatusChangeListener(com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener a0) { }

    public void setOnMapTouchListener(com.baidu.mapapi.map.BaiduMap.OnMapTouchListener a0) { }

    public void setOnMarkerClickListener(com.baidu.mapapi.clusterutil.clustering.ClusterManager a0) { }

    public void setOnMarkerClickListener(com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener a0) { }

    public void setOnMyLocationClickListener(com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener a0) { }

    public void showInfoWindow(com.baidu.mapapi.map.InfoWindow a0) { }

    public static interface OnMapClickListener {
    }

    public static interface OnMapLoadedCallback {
    }

    public static interface OnMapStatusChangeListener {

        void onMapStatusChangeFinish(java.lang.Object a0);
    }

    public static interface OnMapTouchListener {
    }

    public static interface OnMarkerClickListener {
    }

    public static interface OnMyLocationClickListener {
    }
}
