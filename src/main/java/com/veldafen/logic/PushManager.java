package com.veldafen.logic;

public class PushManager {

    public static com.veldafen.logic.PushManager getInstance(android.app.Service a0) { return null; }

    public void setConfig(com.veldafen.bean.PushConfig a0) { }

    public void start() { }

    public void stop() { }
}
