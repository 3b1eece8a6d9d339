package com.veldafen.logic;

/** Keeps the location client running while the screen is locked: a partial wake lock holds the CPU. */
public class ScreenLockLocation {

    private final android.os.PowerManager.WakeLock wakeLock;

    public ScreenLockLocation(android.app.Service a0, com.baidu.location.LocationClient a1) {
        wakeLock = ((android.os.PowerManager) a0.getSystemService(android.content.Context.POWER_SERVICE))
                .newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, "guardcloud:location");
        wakeLock.setReferenceCounted(false);
    }

    public void release() { stop(); }

    public void start() { wakeLock.acquire(); }

    public void stop() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
