/*
 * Reads two device facts for callers: the ANDROID_ID value from the secure settings and the SDK
 * level the app runs on.
 */
package com.veldafen.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
