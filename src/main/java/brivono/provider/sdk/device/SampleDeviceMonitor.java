package brivono.provider.sdk.device;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import akey.core.impl.comm.wave.WaveComm;
import akey.core.impl.comm.bluetooth.BluetoothComm;
import akey.core.impl.comm.bluetooth.ble.BleComm;
import akey.core.impl.comm.nfc.NfcComm;

import java.util.HashMap;
import java.util.Map;

import brivono.provider.sdk.comm.CommContainer;
import brivono.provider.sdk.comm.OnDeviceListener;
import brivono.provider.sdk.io.UnsuportedCommException;

/**
 * Abstract base for device monitors that keeps the context, listener and priority, and gives
 * subclasses a one-time readiness wait. startMonitor blocks until setReady notifies the lock or
 * the timeout passes. The static factories build the USB, Bluetooth, BLE, NFC and Wave monitors.
 * The BLE and NFC factories cache their result in static fields, so the first call's context and
 * priority stick for the whole process.
 */
public abstract class SampleDeviceMonitor implements IDeviceMonitor
{
	public Context context;
	public OnDeviceListener onDeviceListener;
	public Object lock = new Object();
	/**
	 * Becomes true only after the first checkReady finishes, whether it was woken or timed out.
	 */
	public boolean ready = false;

	// 用来保存当前已知的设备
	public Map<UsbDevice, CommContainer> commContainers = new HashMap<UsbDevice, CommContainer>();
	public static IDeviceMonitor bleComm = null;
	public static NfcComm nfcComm = null;

	public int priority;

	@Override
	public int getPriority()
	{
		return priority;
	}

	@Override
	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	@Override
	public void setOnDeviceChange(OnDeviceListener onDeviceListener)
	{
		this.onDeviceListener = onDeviceListener;
	}

	public void checkReady()
	{
		checkReady(1000);
	}

	public void checkReady(int timeout)
	{
		synchronized (lock)
		{
			if (!ready)
			{
				try
				{
					// Waits up to timeout milliseconds, 1000 by default. A setReady that ran
					// before this wait is not remembered, so the wait then lasts the full timeout.
					lock.wait(timeout);
				} catch (Exception e)
				{
					e.printStackTrace();
				} finally
				{
					// Set in finally so every later checkReady returns at once without waiting.
					ready = true;
				}
			}
		}
	}

	public void setReady()
	{
		synchronized (lock)
		{
			// Does nothing once ready is true; it wakes a waiting checkReady and leaves ready for
			// checkReady to set.
			if (!ready)
			{
				try
				{
					lock.notify();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void startMonitor(Context context)
	{
		// Blocks the caller up to one second until the subclass calls setReady.
		checkReady();
	}

	public SampleDeviceMonitor(Context context, int priority)
			throws UnsuportedCommException
	{
		this.context = context;
		this.priority = priority;
	}

	/**
	 * 获取一个usb设备comm类
	 * 
	 * @param context
	 * @param priority
	 * @throws UnsuportedCommException
	 */
	public static IDeviceMonitor newAKeyUsbComm(Context context, int priority)
			throws UnsuportedCommException
	{
		return akey.core.impl.comm.usb.UsbComm.create(context, priority);
	}

	/**
	 * 获取一个T2蓝牙设备comm类
	 * 
	 * @param context
	 * @param priority
	 * @throws UnsuportedCommException
	 */
	public static IDeviceMonitor newAKeyBluetoothComm(Context context,
			int priority) throws UnsuportedCommException
	{
		return BluetoothComm.create(context, priority);

	}

	/**
	 * 获取一个T1 BLE 设备comm类
	 * 
	 * @param context
	 * @param priority
	 * @throws UnsuportedCommException
	 */
	public static IDeviceMonitor newAKeyBleComm(Context context, int priority)
			throws UnsuportedCommException
	{

		// Later calls return the cached monitor and ignore their context and priority.
		if (bleComm == null)
		{
			bleComm = BleComm.create(context, priority);

		}
		return bleComm;
	}

	/**
	 * 新建NFC Comm
	 */
	public static synchronized IDeviceMonitor newAKeyNFCComm(Context context,
			int priority) throws UnsuportedCommException
	{

		// The method is synchronized on the class, so concurrent first calls create only one
		// NfcComm.
		if (nfcComm == null)
		{
			nfcComm = new NfcComm(context, priority);

		}

		return nfcComm;
	}

	public static IDeviceMonitor newAKeyWaveComm(Context context, int priority)
			throws UnsuportedCommException
	{

		return new WaveComm(context, priority);

	}

}
