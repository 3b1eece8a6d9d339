/*
 * Declares the classic Bluetooth counterpart of the LE manager. It holds a default address and
 * paired devices, added by address or by platform BluetoothDevice. While monitoring runs between
 * startMonitor and stopMonitor, found devices go to registered OnFindBtDevice listeners as raw
 * BluetoothDevice objects.
 */
package brivono.provider.sdk.io;

import android.bluetooth.BluetoothDevice;

public abstract interface IBtManager {

    public abstract static interface OnFindBtDevice {
        public void onFind(BluetoothDevice device);
    }

    /**
     * 默认连接设备
     */
    public void setDefaultDevice(String address);

    public String getDefaultDevice();

    public void addPairedDevice(BluetoothDevice btDevice);

    public void addPairedDevice(String address);

    /**
     * 删除全部匹配设备
     */
    public void removeAllPairedDevice();

    /**
     * 注册蓝牙发现监控
     */
    public void registeOnFindBtDevice(OnFindBtDevice listener);

    /**
     * 取消注册蓝牙发现监控
     */
    public void unRegisteOnFindBtDevice(OnFindBtDevice listener);

    /**
     * 开始监控
     */
    public boolean startMonitor();

    /**
     * 停止监控
     */
    public void stopMonitor();
}
