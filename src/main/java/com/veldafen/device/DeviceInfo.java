/*
 * Reports that no delay is needed: needsDelay always returns false.
 */
package com.veldafen.device;

public class DeviceInfo {

    public static boolean needsDelay() { return false; }
}
