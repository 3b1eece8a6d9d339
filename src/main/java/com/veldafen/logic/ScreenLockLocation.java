package com.veldafen.logic;

import android.app.Service;
import android.content.Context;
import android.os.PowerManager;

import com.baidu.location.LocationClient;

/** Keeps the location client running while the screen is locked: a partial wake lock holds the CPU. */
public class ScreenLockLocation {

    private final PowerManager.WakeLock wakeLock;

    public ScreenLockLocation(Service service, LocationClient locationClient) {
        // A partial wake lock keeps the CPU running while the screen may go off.
        wakeLock = ((PowerManager) service.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "guardcloud:location");
        // Not reference counted: any number of start calls are undone by a single stop.
        wakeLock.setReferenceCounted(false);
    }

    public void release() {
        stop();
    }

    public void start() {
        wakeLock.acquire();
    }

    public void stop() {
        // stop may come without a start; the isHeld check makes it do nothing then.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
