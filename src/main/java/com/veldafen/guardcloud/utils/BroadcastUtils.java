/*
 * Wraps an action name and optional extras in an Intent and sends it through
 * LocalBroadcastManager, so only receivers registered inside this app's process get it.
 */
package com.veldafen.guardcloud.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BroadcastUtils {

    public static void sendLocalBroadcast(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        // A null bundle sends the bare action with no extras attached.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(AppUtils.getApplication()).sendBroadcast(intent);
    }

    public static void sendBroadcastAction(String action) {
        sendLocalBroadcast(action, null);
    }
}
