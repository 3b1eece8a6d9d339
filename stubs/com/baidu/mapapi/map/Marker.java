// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** A point on the map with an icon and a title. */
public class Marker extends com.baidu.mapapi.map.Overlay {

    com.baidu.mapapi.model.LatLng position;
    java.lang.String title;
    com.baidu.mapapi.map.BitmapDescriptor icon;

    public com.baidu.mapapi.model.LatLng getPosition() { return position; }

    public java.lang.String getTitle() { return title; }

    public com.baidu.mapapi.map.BitmapDescriptor getIcon() { return icon; }

    public void setIcon(com.baidu.mapapi.map.BitmapDescriptor a0) { this.icon = a0; }

    public void setPosition(com.baidu.mapapi.model.LatLng a0) { this.position = a0; }

    public void setTitle(java.lang.String a0) { this.title = a0; }
}
