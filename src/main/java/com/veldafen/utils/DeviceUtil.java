package com.veldafen.utils;

public class DeviceUtil {

    public static void getImei(android.content.Context a0) { }

    public static void getSdkVersion() { }
}
