/*
 * Stand-in for the Bluetooth ID card reader SDK's log helper (com.reader.sdk, not served; the
 * module also names it com.cardreader.sdk.util.LogUtil).
 */
package com.reader.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "reader-sdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
