/*
 * Callback for device list changes, plus the two connection state values devices report.
 */
package brivono.provider.sdk.device;

import java.util.List;

public interface IDeviceListener {

	public static final int STATE_CONNECTED = 0;
	public static final int STATE_DISCONNECTED = 1;
	
	public void OnDeviceChange(List<IDevice> deviceArray , IDevice device , int event);
}
