// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.clusterutil.clustering;

/**
 * Puts items on a map as markers. The stand-in groups items at the same position into one
 * cluster; a tap on a marker of one item calls the item listener, of several the cluster listener.
 */
public class ClusterManager<T extends ClusterItem> implements com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener,
        com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener {

    private final com.baidu.mapapi.map.BaiduMap map;
    private final java.util.List<T> items = new java.util.ArrayList<T>();
    private final java.util.Map<com.baidu.mapapi.map.Marker, Cluster<T>> markers = new java.util.LinkedHashMap<com.baidu.mapapi.map.Marker, Cluster<T>>();
    private com.baidu.mapapi.map.MapStatus cacheMapStatus;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(android.content.Context context, com.baidu.mapapi.map.BaiduMap map) {
        this.map = map;
        this.cacheMapStatus = map.getMapStatus();
    }

    public void addItem(T a0) { items.add(a0); }

    public void addItems(java.util.Collection<T> a0) { items.addAll(a0); }

    public void clearItems() { items.clear(); }

    public void removeItem(T a0) { items.remove(a0); }

    public int getSize() { return items.size(); }

    public com.baidu.mapapi.map.MapStatus getCacheMapStatus() { return cacheMapStatus; }

    public com.baidu.mapapi.map.Marker getMarkerItem(T a0) {
        for (java.util.Map.Entry<com.baidu.mapapi.map.Marker, Cluster<T>> entry : markers.entrySet()) {
            if (entry.getValue().items.contains(a0)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Puts the items on the map again: one marker per position. */
    public void cluster() {
        // Runs at once on the calling thread and groups only items whose coordinates are exactly
        // equal, while the library clusters in the background by on-screen distance at the current
        // zoom.
        for (com.baidu.mapapi.map.Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        java.util.Map<String, Cluster<T>> byPosition = new java.util.LinkedHashMap<String, Cluster<T>>();
        for (T item : items) {
            com.baidu.mapapi.model.LatLng p = item.getPosition();
            String key = p == null ? "" : p.latitude + "," + p.longitude;
            Cluster<T> cluster = byPosition.get(key);
            if (cluster == null) {
                cluster = new Cluster<T>();
                byPosition.put(key, cluster);
            }
            cluster.items.add(item);
        }
        for (Cluster<T> cluster : byPosition.values()) {
            com.baidu.mapapi.map.Marker marker = (com.baidu.mapapi.map.Marker) map.addOverlay(
                    new com.baidu.mapapi.map.MarkerOptions().position(cluster.getPosition()));
            markers.put(marker, cluster);
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> a0) { this.clusterClickListener = a0; }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> a0) { this.itemClickListener = a0; }

    @Override
    public boolean onMarkerClick(com.baidu.mapapi.map.Marker a0) {
        Cluster<T> cluster = markers.get(a0);
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() == 1) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(cluster.items.get(0));
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    @Override
    public void onMapStatusChangeStart(com.baidu.mapapi.map.MapStatus a0) { }

    @Override
    public void onMapStatusChange(com.baidu.mapapi.map.MapStatus a0) { }

    @Override
    public void onMapStatusChangeFinish(com.baidu.mapapi.map.MapStatus a0) {
        // Only stores the status, while the library also clusters again here when the zoom level
        // has changed.
        cacheMapStatus = a0;
    }

    public static interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public static interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
