package com.veldafen.utils;

public class UploadChecker {

    public static boolean canUpload(android.content.Context a0, com.veldafen.bean.CollectReportBean a1) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a0.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return a1 != null && info != null && info.isConnected();
    }

    public static boolean check(android.content.Context a0, com.veldafen.bean.CollectReportBean a1) { return canUpload(a0, a1); }
}
