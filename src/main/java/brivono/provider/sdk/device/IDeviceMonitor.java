/*
 * Contract for a device scanner: started and stopped with a Context, reporting found devices
 * through the OnDeviceListener set on it, and carrying an integer priority.
 */
package brivono.provider.sdk.device;

import android.content.Context;

import brivono.provider.sdk.comm.OnDeviceListener;

public interface IDeviceMonitor
{
	/**
	 * 开启检测设备线程
	 */
	public void startMonitor(Context context);
	
	/**
	 * 停止检测线程
	 */
	public void stopMonitor(Context context);

	/**
	 * 检测线程返回的接口
	 * @param listener OnDeviceListener
	 */
	public void setOnDeviceChange(OnDeviceListener listener);
	
	public void setPriority(int priority);

	public int getPriority();
}
