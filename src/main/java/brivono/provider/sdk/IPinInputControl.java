/*
 * Contract for a PIN entry UI: it is shown with a key count and status, reports entered bytes to a
 * listener, and closes on demand.
 */
package brivono.provider.sdk;

import android.content.Context;

public interface IPinInputControl {
    void close();

    void registOnPinInputListener(OnPinInputListener listener);

    void show(Context context, int keyNum, int status);

    interface OnPinInputListener {
        void onPinInputed(byte[] value);
    }
}
