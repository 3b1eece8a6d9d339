/*
 * Builds intents with clear-top and new-task flags and starts them from an activity, optionally
 * pointed at this app's own package so a settings screen opens for it.
 */
package com.veldafen.guardcloud.utils;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public abstract class IntentUtils {

    public static Intent newIntent(String action) {
        Intent intent = new Intent(action);
        // CLEAR_TOP finishes the activities above an existing instance of the target, and NEW_TASK
        // lets the target start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startAppSettingsForPackage(AppCompatActivity activity, String action) {
        Intent intent = newIntent(action);
        // The data URI is package: followed by this app's package name, the form that
        // package-level settings actions read.
        intent.setData(Uri.parse("package:" + AppUtils.getApplication().getPackageName()));
        activity.startActivity(intent);
    }

    public static void startAction(AppCompatActivity activity, String action) {
        Intent intent = newIntent(action);
        activity.startActivity(intent);
    }
}
