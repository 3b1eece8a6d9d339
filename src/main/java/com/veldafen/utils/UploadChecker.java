/*
 * Decides whether a report may be uploaded now: the report must be non-null and the active network
 * must be connected; check applies the same test.
 */
package com.veldafen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldafen.bean.CollectReportBean;

public class UploadChecker {

    public static boolean canUpload(Context context, CollectReportBean report) {
        // A missing ConnectivityManager counts as having no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return report != null && info != null && info.isConnected();
    }

    public static boolean check(Context context, CollectReportBean report) {
        return canUpload(context, report);
    }
}
