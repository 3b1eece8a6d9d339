package com.veldafen.logic;

public class MapLocationItem {

    public MapLocationItem(android.content.Context a0, com.baidu.mapapi.model.LatLng a1) { }

    public android.os.Bundle getExtraInfo() { return null; }

    public com.baidu.mapapi.model.LatLng getPosition() { return null; }

    public void setExtraInfo(android.os.Bundle a0) { }

    public void setSelected(boolean a0) { }
}
