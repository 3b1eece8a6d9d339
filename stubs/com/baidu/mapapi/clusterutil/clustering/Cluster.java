// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.clusterutil.clustering;

/** Items shown under one marker, at their first item's position. */
public class Cluster<T extends ClusterItem> {

    final java.util.List<T> items = new java.util.ArrayList<T>();

    public com.baidu.mapapi.model.LatLng getPosition() { return items.isEmpty() ? null : items.get(0).getPosition(); }

    public java.util.Collection<T> getItems() { return items; }

    public int getSize() { return items.size(); }
}
