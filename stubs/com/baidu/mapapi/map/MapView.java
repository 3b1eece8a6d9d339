// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MapView extends android.widget.FrameLayout {

    private com.baidu.mapapi.map.BaiduMap map;

    public MapView(android.content.Context a0) { super(a0); }

    public com.baidu.mapapi.map.BaiduMap getMap() { return map; }

    public void onDestroy() { }

    public void onPause() { }

    public void onResume() { }

    public void showZoomControls(boolean a0) { }
}
