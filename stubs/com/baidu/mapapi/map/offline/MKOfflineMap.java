// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map.offline;

/**
 * The offline city maps. Here no city map can be downloaded: a search finds no city, a download
 * does not start, and no city has a download state.
 */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener a0) {
        this.listener = a0;
        return true;
    }

    public void destroy() { listener = null; }

    public com.baidu.mapapi.map.offline.MKOLUpdateElement getUpdateInfo(int a0) { return null; }

    public boolean remove(int a0) { return false; }

    public java.util.ArrayList<com.baidu.mapapi.map.offline.MKOLSearchRecord> searchCity(java.lang.String a0) {
        return new java.util.ArrayList<com.baidu.mapapi.map.offline.MKOLSearchRecord>();
    }

    public boolean start(int a0) { return false; }
}
