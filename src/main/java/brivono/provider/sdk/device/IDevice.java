package brivono.provider.sdk.device;

import java.util.ArrayList;

import brivono.provider.sdk.io.AKeyException;

/**
 * 设备信息的接口定义
 * 由各个自定义的Device继承（例如USBKey、BleDevice等）
 */
public interface IDevice extends Comparable<IDevice>{

	/**
	 * Throws AKeyException when the exchange with the device fails.
	 */
	public abstract byte[] test() throws AKeyException;
	
	/**
	 * 释放Device资源
	 */
	public abstract void release();
	
	/**
	 * 手动关闭Device设备
	 */
	public abstract void disConnect();
	
	/**
	 * 返回设备当前连接状态
	 * @return 参数 IDeviceListener
	 * STATE_CONNECTED
	 * STATE_DISCONNECTED
	 */
	public int getConnectState();

	/**
	 * 获取设备能够使用的通信接口列表
	 * 只有在设备打开连接之后，该interfaces才有数据 
 因此在获取interfaces之后，需要遍历所有interface，
找到可以使用的interface
对应的DeviceManager会提供调用checkDevice以判断该interface是否可以使用的函数
	 * @return  IDeviceInterface
	 */
	public ArrayList<IDeviceInterface> getInterfaceList();

	/**
	 * 获取属性
	 * @return 参数 IDeviceProperty
	 */
	public IDeviceProperty getProperty();
}
