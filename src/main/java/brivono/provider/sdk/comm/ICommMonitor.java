package brivono.provider.sdk.comm;

import android.content.Context;

/**
 * Watches for devices between start and stop, with a priority, a readiness check and a change
 * listener.
 */
public interface ICommMonitor {
	public void startMonitor(Context context);

	public void stopMonitor(Context context);

	public void setPriority(int pr);

	public int getPriority();

	public void checkReady();

	public void setOnDeviceChange(OnDeviceListener onDeviceChange);
}
