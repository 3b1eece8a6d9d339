package com.veldafen.logic;

public class LocationListenerManager {

    public void addListener(android.content.Context a0) { }

    public void addListener(com.veldafen.logic.LocationListenerManager.LocationChangeListener a0) { }

    public void clear() { }

    public void clearListener() { }

    public void clearListeners() { }

    public static com.veldafen.logic.LocationListenerManager getInstance(android.app.Service a0) { return null; }

    public static com.veldafen.logic.LocationListenerManager getInstance(android.content.Context a0) { return null; }

    public void notifyLocation(com.baidu.location.BDLocation a0) { }

    public java.util.Map<java.lang.String,java.lang.Object> register(android.content.Context a0) { return null; }

    public void registerListener(android.content.Context a0) { }

    public void release() { }

    public void setListener(android.content.Context a0) { }

    public void setListener(com.veldafen.logic.LocationListenerManager.LocationChangeListener a0) { }

    public void unregister() { }

    public static interface LocationChangeListener {
    }
}
