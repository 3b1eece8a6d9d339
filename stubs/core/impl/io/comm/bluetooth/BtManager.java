/*
 * Stand-in for the vendor's Bluetooth 2.0 key manager: the stand-in key is a USB key only, so this
 * link reports itself unsupported, as the SDK does on a phone without it.
 */
package core.impl.io.comm.bluetooth;

import android.content.Context;

import brivono.provider.sdk.io.IBtManager;
import brivono.provider.sdk.io.UnsuportedCommException;

public class BtManager {
    public static IBtManager getInstance(Context context) throws UnsuportedCommException {
        throw new UnsuportedCommException();
    }
}
