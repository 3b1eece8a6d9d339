// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class InfoWindow {

    public InfoWindow(android.content.Context a0, com.baidu.mapapi.model.LatLng a1, int a2) { }

    public InfoWindow(android.widget.TextView a0, com.baidu.mapapi.model.LatLng a1, int a2) { }

    public InfoWindow(android.view.View a0, com.baidu.mapapi.model.LatLng a1, int a2) { }
}
