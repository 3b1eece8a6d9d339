package com.veldafen.utils;

public class ScreenUtils2 {

    public static float getDensity(android.content.Context a0) { return a0.getResources().getDisplayMetrics().density; }

    /** The page of a policy version on the server; a full address (the register page's policy) stays as it is. */
    public static java.lang.String getPolicyUrl(java.lang.String a0) {
        return a0.startsWith("http") ? a0 : com.veldafen.api.ApiConfig.API_URL + "policy?version=" + android.net.Uri.encode(a0);
    }

    public static int getScreenHeight(android.content.Context a0) { return a0.getResources().getDisplayMetrics().heightPixels; }

    public static void hideSoftInput(android.widget.EditText a0) { com.veldafen.guardcloud.utils.KeyboardUtils.hideSoftInput(a0); }
}
