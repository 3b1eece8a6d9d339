/*
 * Stand-in for the vendor's PIN cipher: the same cipher as crypt.core.pin.matrix.MatrixPinCrypt.
 */
package core.impl.io.crypt;

import android.content.Context;

import crypt.core.pin.matrix.MatrixPinCrypt;

import brivono.provider.sdk.io.IPinCrypt;

public class PinCrypt {
    public static IPinCrypt getInstance(Context context) {
        return MatrixPinCrypt.getInstance(context);
    }
}
