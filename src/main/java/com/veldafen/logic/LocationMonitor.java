package com.veldafen.logic;

public class LocationMonitor {

    public LocationMonitor(android.content.Context a0) { }

    public void start() { }

    public void stop() { }
}
