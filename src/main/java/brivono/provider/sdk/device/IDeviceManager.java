/*
 * Contract for a manager that keeps a device list filled by the monitors added through
 * addSuportDevice. startDeviceMonitor runs those monitors, getDevices returns what they found, and
 * registered IDeviceListener callbacks hear about insertion and removal.
 */
package brivono.provider.sdk.device;

import android.content.Context;

import java.util.List;

/**
 * 设备管理类接口
 */
public interface IDeviceManager {

	/**
	 * 获取当前所有Device列表
	 * @return  IDevice
	 */
    public List<IDevice> getDevices();

    /**
     * 注册设备状态监听，设备插入以及移除的时候，通知listener接口
     * @param listener
     */
    public void registOnDeviceChangeListener(IDeviceListener listener);

    /**
     * 取消监听设备状态
     * @param listener
     */
    public void unregistOnDeviceChangeListener(IDeviceListener listener);

	/**
	 * 启动设备检测线程，会在所有监听通道中查询设备信息
	 * 扫描到的设备会保存在Device列表中
	 * 可以通过getDevices的方式进行获取
	 */
    public void startDeviceMonitor(Context context);

    /**
     * 停止监听线程
     */
    public void stopDeviceMonitor(Context context);
    
    /**
     * 添加DeviceMoitor，用于检测扫描不同的终端
     * 例如添加DeviceMoitor可以检测安卓设备自身内置的TEE/SE等
     * @param monitor
     */
    public void addSuportDevice(Context context,IDeviceMonitor monitor);
    
    /**
     * 移除DeviceMoitor
     * 对应于添加的TEE/SE，可以在添加之前判断是否有对应的设备
     * @param monitor
     */
    public void removeSuportDevice(Context context,IDeviceMonitor monitor);
    
    /**
     * NFC monitoring has its own start and stop pair, separate from the general monitor.
     */
    public void startNFCMonitor(Context context);
    
    public void stopNFCMonitor(Context context);
}
