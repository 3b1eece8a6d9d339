package com.veldafen.logic;

public class GpsTracker {

    public GpsTracker(android.content.Context a0) { }

    public void start() { }

    public void stop() { }
}
