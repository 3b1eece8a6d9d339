/*
 * Stand-in for the vendor's Bluetooth LE key manager: the stand-in key is a USB key only, so this
 * link reports itself unsupported, as the SDK does on a phone without it.
 */
package core.impl.io.comm.bluetooth.ble;

import android.content.Context;

import brivono.provider.sdk.io.IBleManager;
import brivono.provider.sdk.io.UnsuportedCommException;

public class BleManager {
    public static IBleManager getInstance(Context context) throws UnsuportedCommException {
        throw new UnsuportedCommException();
    }
}
