package com.veldafen.utils;

public class AppUtils {

    public static boolean isMainApp(android.content.Context a0) { return false; }
}
