package com.veldafen.utils;

public class ScreenUtils2 {

    public static float getDensity(android.content.Context a0) { return 0; }

    public static java.lang.String getPolicyUrl(java.lang.String a0) { return null; }

    public static int getScreenHeight(android.content.Context a0) { return a0.getResources().getDisplayMetrics().heightPixels; }

    public static void hideSoftInput(android.widget.EditText a0) { }
}
