/*
 * Stand-in for the vendor's Bluetooth 2.0 key link: the stand-in key is a USB key only, so this link
 * reports itself unsupported, as the SDK does on a phone without it.
 */
package akey.core.impl.comm.bluetooth;

import android.content.Context;

import brivono.provider.sdk.device.IDeviceMonitor;
import brivono.provider.sdk.io.UnsuportedCommException;

public class BluetoothComm {
    public static IDeviceMonitor create(Context context, int priority) throws UnsuportedCommException {
        throw new UnsuportedCommException();
    }
}
