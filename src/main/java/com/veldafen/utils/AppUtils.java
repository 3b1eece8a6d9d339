package com.veldafen.utils;

import android.content.Context;

import com.veldafen.guardcloud.BuildConfig;

public class AppUtils {

    /** The main app, not the WJR app built from the same code: the package is the main app's application id. */
    public static boolean isMainApp(Context context) {
        // This BuildConfig is always the main app's, whichever build runs the code.
        return BuildConfig.APPLICATION_ID.equals(context.getPackageName());
    }
}
