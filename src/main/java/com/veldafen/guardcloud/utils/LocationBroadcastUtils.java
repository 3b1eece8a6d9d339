/*
 * Creates the location receiver and registers or unregisters it on LocalBroadcastManager for the
 * action.location.lat_lng action. A failure during registration is logged as an error. A failure
 * during unregistration is swallowed without any log.
 */
package com.veldafen.guardcloud.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veldafen.guardcloud.receiver.LocationReceiver;

public abstract class LocationBroadcastUtils {

    public static BroadcastReceiver createLocationReceiver() {
        return new LocationReceiver();
    }

    public static void registerLocationReceiver(BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        // Only intents carrying exactly this action string reach the receiver, so a sender such as
        // BroadcastUtils must use the same string.
        intentFilter.addAction("action.location.lat_lng");
        try {
            LocalBroadcastManager.getInstance(AppUtils.getApplication()).registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            LogUtils.error("注册定位receiver失败", e);
        }
    }

    public static void unregisterLocationReceiver(BroadcastReceiver receiver) {
        // A null receiver is a no-op, so teardown code can call this even when no receiver was
        // ever created.
        if (receiver == null) {
            return;
        }

        try {
            LocalBroadcastManager.getInstance(AppUtils.getApplication()).unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
