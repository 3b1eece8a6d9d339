/*
 * Stand-in for the vendor's NFC key link: the stand-in key is a USB key only, so this link
 * reports itself unsupported, as the SDK does on a phone without it.
 */
package akey.core.impl.comm.nfc;

import android.content.Context;

import brivono.provider.sdk.device.SampleDeviceMonitor;
import brivono.provider.sdk.io.UnsuportedCommException;

public class NfcComm extends SampleDeviceMonitor {
    public NfcComm(Context context, int priority) throws UnsuportedCommException {
        super(context, priority);
        throw new UnsuportedCommException();
    }

    @Override
    public void stopMonitor(Context context) {
    }
}
