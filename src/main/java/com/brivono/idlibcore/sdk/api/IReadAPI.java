package com.brivono.idlibcore.sdk.api;

import android.content.Context;

import com.brivono.idlibcore.sdk.bean.DeviceInfo;
import com.brivono.idlibcore.sdk.bean.Settings;
import com.brivono.idlibcore.sdk.callback.ConnectCallback;
import com.brivono.idlibcore.sdk.callback.ReadCallback;
import com.brivono.idlibcore.sdk.callback.ScanCallback;
import com.brivono.idlibcore.sdk.device.TDRDevice;
import com.brivono.idlibcore.sdk.exception.ReadException;

/**
 * 提供读SAM对接接口
 *
 */
public interface IReadAPI {
	
	/**
	 * 初始化功能
	 * @param context 上下文
	 * @param st 参数设置
	 */
	public void init(Context context, Settings st) throws ReadException;
	
	/**
	 * 获取库版本号
	 */
	public String getLibVersion();
	
    /**
     * 释放资源方法
     * @param  context  上下文
     */
    public void release(Context context) throws ReadException;

	/**
	 * 注册设备连接回调
	 */
	public void registConnectCallback(ConnectCallback callback);

	/**
	 * 反注册设备连接回调
	 */
	public void unregistConnectCallback(ConnectCallback callback);

	/**
	 * 开始扫描设备
	 * @param context 上下文
	 * @param scanCallback 设备扫描回调
	 */
	public void startScanDevice(Context context, ScanCallback scanCallback) throws ReadException;

	/**
	 * 停止扫面设备
	 */
	public void stopScanDevice();
	
	/**
	 * 连接设备
	 * @param device 指定所需要连接的设备
	 */
	public void connectDevice(TDRDevice device);

	/**
	 * 读取二代证信息
	 * @param ctx 上下文
	 * @param rc 读卡回调
	 */
	public void readIdInfo(Context ctx, ReadCallback rc) throws ReadException;

	/**
	 * 获取设备信息
	 * @return deviceInfo 设备信息
	 */
	public DeviceInfo getDeviceInfo() throws ReadException;

	/**
	 * 获取设备电量
	 * @return battery 设备电量
	 */
	public int getDeviceBattery() throws ReadException;

}
