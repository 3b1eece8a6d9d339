/*
 * Contract for obtaining an IComm, either the deprecated default one or one for a given device and
 * interface. It also lists the known devices and sets the selecter.
 */
package brivono.provider.sdk.comm;

import java.util.List;

import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.device.IDeviceInterface;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.CommSelecter;
import brivono.provider.sdk.io.IComm;

public interface ICommControler {

	@Deprecated
	public IComm getComm() throws AKeyException;

	public IComm getComm(IDevice device,
			IDeviceInterface devInterface) throws AKeyException;

	public List<IDevice> getDevices();

	public void setCommSelecter(CommSelecter commSelecter);
}
