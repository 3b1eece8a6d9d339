// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class BaiduMap {

    private com.baidu.mapapi.map.MapStatus mapStatus;
    private float maxZoomLevel;
    private float minZoomLevel;
    private com.baidu.mapapi.map.MyLocationConfiguration myLocationConfigeration;
    private com.baidu.mapapi.map.MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private com.baidu.mapapi.map.BaiduMap.OnMapClickListener onMapClickListener;
    private com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback onMapLoadedCallback;
    private com.baidu.mapapi.clusterutil.clustering.ClusterManager onMapStatusChangeListener;
    private com.baidu.mapapi.map.BaiduMap.OnMapTouchListener onMapTouchListener;
    private com.baidu.mapapi.clusterutil.clustering.ClusterManager onMarkerClickListener;
    private com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener onMyLocationClickListener;
    private com.baidu.mapapi.map.Projection projection;

    public com.baidu.mapapi.map.Marker addOverlay(com.baidu.mapapi.map.MarkerOptions a0) { return null; }

    public com.baidu.mapapi.map.Marker addOverlay(com.baidu.mapapi.map.OverlayOptions a0) { return null; }

    public com.baidu.mapapi.map.Marker addOverlay(com.baidu.mapapi.map.PolylineOptions a0) { return null; }

    public void animateMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0) { }

    public void animateMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0, int a1) { }

    public void clear() { }

    public com.baidu.mapapi.map.MapStatus getMapStatus() { return mapStatus; }

    public float getMaxZoomLevel() { return maxZoomLevel; }

    public float getMinZoomLevel() { return minZoomLevel; }

    public com.baidu.mapapi.map.Projection getProjection() { return projection; }

    public void getUiSettings() { }

    public void hideInfoWindow() { }

    public void setMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0) { }

    public void setMyLocationConfigeration(com.baidu.mapapi.map.MyLocationConfiguration a0) { this.myLocationConfigeration = a0; }

    public void setMyLocationData(com.baidu.mapapi.map.MyLocationData a0) { this.myLocationData = a0; }

    public void setMyLocationEnabled(boolean a0) { this.myLocationEnabled = a0; }

    public void setOnMapClickListener(com.baidu.mapapi.map.BaiduMap.OnMapClickListener a0) { this.onMapClickListener = a0; }

    public void setOnMapLoadedCallback(com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback a0) { this.onMapLoadedCallback = a0; }

    public void setOnMapStatusChangeListener(com.baidu.mapapi.clusterutil.clustering.ClusterManager a0) { this.onMapStatusChangeListener = a0; }

    public void setOnMapStatusChangeListener(com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener a0) { }

    public void setOnMapTouchListener(com.baidu.mapapi.map.BaiduMap.OnMapTouchListener a0) { this.onMapTouchListener = a0; }

    public void setOnMarkerClickListener(com.baidu.mapapi.clusterutil.clustering.ClusterManager a0) { this.onMarkerClickListener = a0; }

    public void setOnMarkerClickListener(com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener a0) { }

    public void setOnMyLocationClickListener(com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener a0) { this.onMyLocationClickListener = a0; }

    public void showInfoWindow(com.baidu.mapapi.map.InfoWindow a0) { }

    public static interface OnMapClickListener {

        default void onMapClick(com.baidu.mapapi.model.LatLng a0) { }

        default boolean onMapPoiClick(com.baidu.mapapi.map.MapPoi a0) { return false; }
    }

    public static interface OnMapLoadedCallback {

        void onMapLoaded();
    }

    public static interface OnMapStatusChangeListener {

        void onMapStatusChangeFinish(java.lang.Object a0);
    }

    public static interface OnMapTouchListener {

        void onTouch(android.view.MotionEvent a0);
    }

    public static interface OnMarkerClickListener {

        boolean onMarkerClick(com.baidu.mapapi.map.Marker a0);
    }

    public static interface OnMyLocationClickListener {

        boolean onMyLocationClick();
    }
}
