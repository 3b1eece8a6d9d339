package com.veldafen.logic;

public class ScreenLockLocation {

    public ScreenLockLocation(android.app.Service a0, com.baidu.location.LocationClient a1) { }

    public void release() { }

    public void start() { }

    public void stop() { }
}
