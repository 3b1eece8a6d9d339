/*
 * Declares a manager for Bluetooth LE devices. It keeps a default device address and paired
 * devices, which can be added by address, by device, or with a default flag. Listeners registered
 * through OnFindBleDevice receive devices found while monitoring runs between startMonitor and
 * stopMonitor.
 */
package brivono.provider.sdk.io;

public abstract interface IBleManager {

    public abstract static interface OnFindBleDevice {
        public void onFind(IBLEDevice device);
    }

    /**
     * 默认连接设备
     */
    public void setDefaultDevice(String address);

    public String getDefaultDevice();

    public void addPairedDevice(String address);

    /**
     * 添加匹配设备
     */
    public void addPairedDevice(IBLEDevice ble);

    public void addPairedDevice(String address, boolean isDefault);

    /**
     * 删除全部匹配设备
     */
    public void removeAllPairedDevice();

    /**
     * 注册发现蓝牙监控
     */
    public void registeOnFindBleDevice(OnFindBleDevice listener);

    /**
     * 取消注册发现蓝牙监控
     */
    public void unRegisteOnFindBleDevice(OnFindBleDevice listener);

    /**
     * 开始监控
     */
    public boolean startMonitor();

    /**
     * 停止监控
     */
    public void stopMonitor();
}
