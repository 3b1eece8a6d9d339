/*
 * Stand-in for the vendor's IO start-up: registers the key links the stand-in has (USB) with the
 * device manager and starts watching for keys.
 */
package core.impl.io;

import android.content.Context;

import core.impl.device.DeviceManager;

import brivono.provider.sdk.device.SampleDeviceMonitor;
import brivono.provider.sdk.io.UnsuportedCommException;

public class IoInitializer {
    public static void init(Context context) {
        DeviceManager manager = DeviceManager.getInstance(context);
        try {
            manager.addSuportDevice(context, SampleDeviceMonitor.newAKeyUsbComm(context, 0));
        } catch (UnsuportedCommException e) {
            e.printStackTrace();
        }
        manager.startDeviceMonitor(context);
    }
}
