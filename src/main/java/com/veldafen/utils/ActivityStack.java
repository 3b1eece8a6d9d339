package com.veldafen.utils;

public class ActivityStack {

    public void exitApp() { }

    public void finishAll() { }

    public static com.veldafen.utils.ActivityStack getInstance() { return null; }
}
