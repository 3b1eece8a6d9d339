// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class Marker extends com.baidu.mapapi.map.Overlay {

    public android.os.Bundle getExtraInfo() { return null; }

    public com.baidu.mapapi.model.LatLng getPosition() { return null; }

    public java.lang.String getTitle() { return null; }

    public void setPosition(com.baidu.mapapi.model.LatLng a0) { }
}
