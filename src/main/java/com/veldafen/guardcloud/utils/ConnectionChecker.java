/*
 * Static checks of network, location and roaming state. All but isRoaming read system services
 * through the application context, so they need no caller context. Each returns false when the
 * service it needs is unavailable.
 */
package com.veldafen.guardcloud.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络与定位服务状态
 */
public abstract class ConnectionChecker {

    public static boolean isLocationEnabled() {
        android.location.LocationManager manager = (android.location.LocationManager)
                AppUtils.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // True only when the location service exists and location is switched on.
        return manager != null && manager.isLocationEnabled();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Available means a network could be used; the connection may still not be established
        // (compare isConnected).
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager)
                AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only for an active network whose connection is established.
        return info != null && info.isConnected();
    }

    /**
     * Unlike the other checks, this one uses the caller's context.
     */
    public static boolean isRoaming(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.isNetworkRoaming();
    }
}
