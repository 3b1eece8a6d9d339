package com.veldafen.utils;

public class PermissionHelper {

    public PermissionHelper(android.content.Context a0) { }

    public void check(android.content.Context a0, boolean a1) { }

    public boolean checkUpdate(android.content.Context a0, boolean a1) { return false; }

    public void init(android.content.Context a0, boolean a1) { }

    public static boolean isInitialized() { return false; }

    public static boolean isRunning() { return false; }

    public static boolean isUpdating() { return false; }
}
