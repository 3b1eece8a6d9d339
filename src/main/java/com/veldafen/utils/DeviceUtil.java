package com.veldafen.utils;

public class DeviceUtil {

    @android.annotation.SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(android.content.Context a0) {
        try {
            return ((android.telephony.TelephonyManager) a0.getSystemService(android.content.Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getSdkVersion() { return android.os.Build.VERSION.SDK_INT; }
}
