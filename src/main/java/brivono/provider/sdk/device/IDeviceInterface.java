package brivono.provider.sdk.device;

import brivono.provider.sdk.io.AKeyException;

public interface IDeviceInterface {

	/**
	 * These class codes are what getInterfaceClass returns; BLE uses 0x1x, USB 0x2x, NFC 0x3x and
	 * classic Bluetooth 0x4x.
	 */
	public static final int DEVICE_CLASS_WAVE_RAW =	1;		// 音频A卡
	public static final int DEVICE_CLASS_NFC_ISO =		0x31;		// ISO14443方式的NFC设备(NFC)
	public static final int DEVICE_CLASS_USB_HID =		0x21;		// HID方式的USB设备(USB)
	public static final int DEVICE_CLASS_USB_BOT =		0x22;		// BOT方式的USB设备(USB)
	public static final int DEVICE_CLASS_USB_CCID =		0x23;		// CCID方式的USB设备(USB)
	
	public static final int DEVICE_CLASS_BLE_T1 =		0x12;		// Bluetooth Low Energe。T1 pick the way of encrypting every packets
	public static final int DEVICE_CLASS_BLE_LV =		0x13;		// Bluetooth Low Energe。LV pick the way of encrypting every packets
	/**
	 * LM encrypts the channel, while T1 and LV encrypt each packet.
	 */
	public static final int DEVICE_CLASS_BLE_LM =		0x14;		// Bluetooth Low Energe。Lianmeng pick the way of encrypting channels
	public static final int DEVICE_CLASS_BLE_HID =		0x15;
	
	public static final int DEVICE_CLASS_BT_T1 =		0x41;	
	public static final int DEVICE_CLASS_BT_LM =		0x42;	

	/**
	 * 初始化DeviceInterface对象
	 */
	public abstract void init() throws AKeyException;
	
	/**
	 * 终止access，并释放资源
	 */
	public abstract void release();
	
	/**
	 * 断开连接
	 */
	public abstract void disConnect();
	/**
	 * 检查此设备是否可以正常使用
	 * @return boolean 正常，返回true，否则返回false
	 * @throws AKeyException
	 */
	public abstract boolean checkDevice() throws AKeyException;
	
	/**
	 * 读写数据
	 * @param  indata 发送的数据
	 * @return byte[]
	 * @throws AKeyException
	 */
	public abstract byte[] transmit(byte[] indata) throws AKeyException;
	
	/**
	 * 返回通信类
	 * @return int
	 */
	public abstract int getInterfaceClass();

	/**
	 * 返回原生对象句柄
	 */
	public long getNativeObj();
	
	
}
