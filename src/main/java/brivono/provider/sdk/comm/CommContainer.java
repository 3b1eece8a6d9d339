/*
 * Pairs a connection and the device found on it with a priority and a state. Sorting places higher
 * priorities first.
 */
package brivono.provider.sdk.comm;

import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.io.IComm;

public class CommContainer implements Comparable<CommContainer> {

	@Deprecated
	public IComm comm = null;

	public int state = 1;
	public int priority = 0;
	public IDevice device;

	public CommContainer(IComm comm, int priority) {
		this.comm = comm;
		this.priority = priority;
	}

	/**
	 * Returns 1 when this priority is less than or equal to the other, so higher values sort
	 * earlier. It never returns 0, even for equal priorities or for the same object.
	 */
	public int compareTo(CommContainer container) {
		if (priority <= container.getPriority()) {
			return 1;
		} else {
			return -1;
		}
	}

	@Deprecated
	public IComm getComm() {
		return comm;
	}

	public IDevice getDevice() {
		return device;
	}

	public int getPriority() {
		return priority;
	}

	public int getState() {
		return state;
	}

	public void setDevice(IDevice device) {
		this.device = device;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// Delegates to comm, so comm must be set.
		return this.comm.toString();
	}
}
