/*
 * Small static helpers over a Context and views: the density and pixel height come from the
 * resources' DisplayMetrics, the policy page address is built from ApiConfig, and hiding the
 * keyboard is handed to KeyboardUtils.
 */
package com.veldafen.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.utils.KeyboardUtils;

public class ScreenUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The page of a policy version on the server; a full address (the register page's policy) stays as it is. */
    public static String getPolicyUrl(String version) {
        // A null version throws NullPointerException at startsWith. Uri.encode keeps spaces or &
        // in a version from breaking the query string.
        return version.startsWith("http") ? version : ApiConfig.API_URL + "policy?version=" + Uri.encode(version);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftInput(EditText editText) {
        KeyboardUtils.hideSoftInput(editText);
    }
}
