// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map.offline;

/** Told of offline map downloads: the kind of event and the city or state it concerns. */
public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
