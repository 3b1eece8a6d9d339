package brivono.provider.sdk.comm;

/**
 * Notified with the container when a device attaches or detaches.
 */
public interface OnDeviceListener {
	public void onDeviceAttached(CommContainer commContainer);

	public void onDeviceDetached(CommContainer commContainer);
}
