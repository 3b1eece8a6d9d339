/*
 * Registers a broadcast receiver for Bluetooth adapter state changes and turns the final on and
 * off states into observer calls. openMonitor and closeMonitor pair up on the same context.
 * mRegistered stops a repeated open from registering twice and a close without an open from
 * unregistering.
 */
package com.taltatec.fpm.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the Bluetooth adapter being switched on and off and tells the observer.
 */
public class BluetoothStateMonitor {
    private final Context mContext;
    private OnBluetoothStateChangedListener mObserver;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The observer is checked on every broadcast, so it can be set or replaced while the
            // monitor is open.
            if (mObserver == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Turning-on and turning-off states, and a missing extra that reads as ERROR, produce
            // no call.
            if (state == BluetoothAdapter.STATE_ON) mObserver.onEnable();
            else if (state == BluetoothAdapter.STATE_OFF) mObserver.onDisable();
        }
    };

    public BluetoothStateMonitor(Context context) {
        mContext = context;
    }

    public void setObserver(OnBluetoothStateChangedListener observer) {
        mObserver = observer;
    }

    public void openMonitor() {
        // With a null context, the monitor stays closed.
        if (mRegistered || mContext == null) return;
        mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        mRegistered = true;
    }

    public void closeMonitor() {
        if (!mRegistered) return;
        mContext.unregisterReceiver(mReceiver);
        mRegistered = false;
    }

    public interface OnBluetoothStateChangedListener {
        void onEnable();

        void onDisable();
    }
}
