// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.clusterutil.clustering;

public class ClusterManager<T> {

    public static interface OnClusterClickListener<T> {
    }

    public static interface OnClusterItemClickListener {
    }
}
