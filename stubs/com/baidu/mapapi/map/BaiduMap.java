// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/**
 * The map of a MapView, kept in memory: the overlays added to it, where it looks, the user's
 * location and the listeners. Nothing is drawn; a status change tells the status listener.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    final java.util.List<com.baidu.mapapi.map.Overlay> overlays = new java.util.ArrayList<com.baidu.mapapi.map.Overlay>();
    final com.baidu.mapapi.map.MapView view;
    // Until told where to look, the map shows Beijing.
    private com.baidu.mapapi.map.MapStatus mapStatus = new com.baidu.mapapi.map.MapStatus.Builder()
            .target(new com.baidu.mapapi.model.LatLng(39.915, 116.404)).build();
    private final com.baidu.mapapi.map.UiSettings uiSettings = new com.baidu.mapapi.map.UiSettings();
    private final com.baidu.mapapi.map.Projection projection = new com.baidu.mapapi.map.Projection(this);
    private com.baidu.mapapi.map.MyLocationConfiguration myLocationConfigeration;
    private com.baidu.mapapi.map.MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private com.baidu.mapapi.map.InfoWindow infoWindow;
    private com.baidu.mapapi.map.BaiduMap.OnMapClickListener onMapClickListener;
    private com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback onMapLoadedCallback;
    private com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener;
    private com.baidu.mapapi.map.BaiduMap.OnMapTouchListener onMapTouchListener;
    private com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener onMarkerClickListener;
    private com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener onMyLocationClickListener;

    BaiduMap(com.baidu.mapapi.map.MapView view) { this.view = view; }

    public com.baidu.mapapi.map.Overlay addOverlay(com.baidu.mapapi.map.OverlayOptions a0) {
        com.baidu.mapapi.map.Overlay overlay = a0.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0) { setMapStatus(a0); }

    /**
     * The duration is ignored, and the status changes at once as in setMapStatus, while the SDK
     * animates over that time.
     */
    public void animateMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0, int a1) { setMapStatus(a0); }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public com.baidu.mapapi.map.MapStatus getMapStatus() { return mapStatus; }

    public float getMaxZoomLevel() { return 21f; }

    public float getMinZoomLevel() { return 4f; }

    public com.baidu.mapapi.map.MyLocationData getLocationData() { return myLocationData; }

    public com.baidu.mapapi.map.Projection getProjection() { return projection; }

    public com.baidu.mapapi.map.UiSettings getUiSettings() { return uiSettings; }

    public void hideInfoWindow() { infoWindow = null; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMapStatus(com.baidu.mapapi.map.MapStatusUpdate a0) {
        if (a0 == null) {
            return;
        }
        final MapStatus from = mapStatus;
        final MapStatus to = a0.apply(mapStatus);
        mapStatus = to;
        // As on a device, the status listener hears of the change after the call, on the main thread,
        // and not before the map has loaded (a change made earlier is told when it loads).
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isLoaded) {
                    statusPending = true;
                } else if (onMapStatusChangeListener != null) {
                    onMapStatusChangeListener.onMapStatusChangeStart(from);
                    onMapStatusChangeListener.onMapStatusChange(to);
                    onMapStatusChangeListener.onMapStatusChangeFinish(to);
                }
            }
        });
    }

    /**
     * The type is ignored because nothing is drawn, while the SDK switches the map's base layer.
     */
    public void setMapType(int a0) { }

    public void setMyLocationConfigeration(com.baidu.mapapi.map.MyLocationConfiguration a0) { this.myLocationConfigeration = a0; }

    public void setMyLocationConfiguration(com.baidu.mapapi.map.MyLocationConfiguration a0) { this.myLocationConfigeration = a0; }

    public void setMyLocationData(com.baidu.mapapi.map.MyLocationData a0) { this.myLocationData = a0; }

    public void setMyLocationEnabled(boolean a0) { this.myLocationEnabled = a0; }

    public void setOnMapClickListener(com.baidu.mapapi.map.BaiduMap.OnMapClickListener a0) { this.onMapClickListener = a0; }

    public void setOnMapLoadedCallback(com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback a0) { this.onMapLoadedCallback = a0; }

    public void setOnMapStatusChangeListener(com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener a0) { this.onMapStatusChangeListener = a0; }

    public void setOnMapTouchListener(com.baidu.mapapi.map.BaiduMap.OnMapTouchListener a0) { this.onMapTouchListener = a0; }

    public void setOnMarkerClickListener(com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener a0) { this.onMarkerClickListener = a0; }

    public void setOnMyLocationClickListener(com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener a0) { this.onMyLocationClickListener = a0; }

    public void showInfoWindow(com.baidu.mapapi.map.InfoWindow a0) { this.infoWindow = a0; }

    /** A tap on a marker, as the user would make it: the marker listener answers. */
    public boolean performMarkerClick(com.baidu.mapapi.map.Marker a0) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(a0);
    }

    /** A tap on the map at a point, as the user would make it. */
    public void performMapClick(com.baidu.mapapi.model.LatLng a0) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(a0);
        }
    }

    private boolean isLoaded;
    private boolean statusPending;

    void touched(android.view.MotionEvent a0) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(a0);
        }
    }

    void loaded() {
        isLoaded = true;
        if (onMapLoadedCallback != null) {
            onMapLoadedCallback.onMapLoaded();
        }
        if (statusPending && onMapStatusChangeListener != null) {
            statusPending = false;
            onMapStatusChangeListener.onMapStatusChangeStart(mapStatus);
            onMapStatusChangeListener.onMapStatusChange(mapStatus);
            onMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public static interface OnMapClickListener {

        void onMapClick(com.baidu.mapapi.model.LatLng a0);

        boolean onMapPoiClick(com.baidu.mapapi.map.MapPoi a0);
    }

    public static interface OnMapLoadedCallback {

        void onMapLoaded();
    }

    public static interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(com.baidu.mapapi.map.MapStatus a0);

        void onMapStatusChange(com.baidu.mapapi.map.MapStatus a0);

        void onMapStatusChangeFinish(com.baidu.mapapi.map.MapStatus a0);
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
