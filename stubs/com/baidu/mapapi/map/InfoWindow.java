// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** A view shown above a point of the map, raised by the given offset. */
public class InfoWindow {

    final android.view.View view;
    final com.baidu.mapapi.model.LatLng position;
    final int yOffset;

    public InfoWindow(android.view.View a0, com.baidu.mapapi.model.LatLng a1, int a2) {
        this.view = a0;
        this.position = a1;
        this.yOffset = a2;
    }

    public android.view.View getView() { return view; }

    public com.baidu.mapapi.model.LatLng getPosition() { return position; }
}
