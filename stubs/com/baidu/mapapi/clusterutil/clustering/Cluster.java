// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.clusterutil.clustering;

public class Cluster<T> {

    private com.baidu.mapapi.model.LatLng position;

    public com.baidu.mapapi.model.LatLng getPosition() { return position; }
}
