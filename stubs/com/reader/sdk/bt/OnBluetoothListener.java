/*
 * Stand-in for the Bluetooth ID card reader SDK's OnBluetoothListener (com.reader.sdk, not served).
 */
package com.reader.sdk.bt;

public interface OnBluetoothListener {
    void connectResult(boolean result);

    void connectionLost();
}
