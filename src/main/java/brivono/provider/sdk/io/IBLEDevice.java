/*
 * Describes a Bluetooth LE device seen in a scan: its platform device, signal strength and raw
 * scan record, plus calls to stop, disconnect, listen and report default status.
 */
package brivono.provider.sdk.io;

import android.bluetooth.BluetoothDevice;

public abstract interface IBLEDevice {

    public abstract BluetoothDevice getDevice();

    public abstract int getRssi();

    public abstract byte[] getScanRecord();

    /**
     * 停掉尝试
     */
    public abstract void stop();

    public abstract void disconnect();

    public abstract void listen(boolean isSvc);
    
    public abstract boolean isDefault();

}
