package com.veldafen.utils;

public class DeviceUtil {

    public static java.lang.String getImei(android.content.Context a0) { return android.provider.Settings.Secure.getString(a0.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); }

    public static int getSdkVersion() { return android.os.Build.VERSION.SDK_INT; }
}
