package com.veldafen.device;

public class DeviceInfo2 {

    /**
     * Always false: no device is treated as needing a delay.
     */
    public static boolean needsDelay() { return false; }
}
