// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.clusterutil.clustering;

/** A point that a ClusterManager puts on the map. */
public interface ClusterItem {
    com.baidu.mapapi.model.LatLng getPosition();
}
