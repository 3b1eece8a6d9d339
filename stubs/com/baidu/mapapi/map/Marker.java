// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class Marker extends com.baidu.mapapi.map.Overlay {

    private android.os.Bundle extraInfo;
    private com.baidu.mapapi.model.LatLng position;
    private java.lang.String title;

    public android.os.Bundle getExtraInfo() { return extraInfo; }

    public com.baidu.mapapi.model.LatLng getPosition() { return position; }

    public java.lang.String getTitle() { return title; }

    public void setPosition(com.baidu.mapapi.model.LatLng a0) { this.position = a0; }
}
