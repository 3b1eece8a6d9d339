/*
 * Stand-in for the card-photo library's log helper: writes to the Android log.
 */
package com.app.base.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }
}
