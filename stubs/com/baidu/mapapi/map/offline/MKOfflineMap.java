// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map.offline;

public class MKOfflineMap {

    public static int TYPE_DOWNLOAD_UPDATE;
    public static int TYPE_NEW_OFFLINE;
    public static int TYPE_VER_UPDATE;

    public void destroy() { }

    public com.baidu.mapapi.map.offline.MKOLUpdateElement getUpdateInfo(int a0) { return null; }

    public void init(android.content.Context a0) { }

    public void remove(int a0) { }

    public java.util.ArrayList<com.baidu.mapapi.map.offline.MKOLSearchRecord> searchCity(java.lang.String a0) { return null; }

    public void start(int a0) { }
}
