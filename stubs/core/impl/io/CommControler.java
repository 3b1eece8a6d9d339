/*
 * Stand-in for the vendor's comm controller: opens the SDK's Comm on the device the selecter picks,
 * else on the first device the device manager holds (highest priority first).
 */
package core.impl.io;

import android.content.Context;

import java.util.List;

import core.impl.device.DeviceManager;

import brivono.provider.sdk.comm.Comm;
import brivono.provider.sdk.comm.ICommConfig;
import brivono.provider.sdk.comm.ICommControler;
import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.device.IDeviceInterface;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.CommSelecter;
import brivono.provider.sdk.io.IComm;

public class CommControler implements ICommControler {
    public Context context;
    public ICommConfig config;
    public CommSelecter commSelecter;

    public CommControler(Context context, ICommConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public IComm getComm() throws AKeyException {
        IDevice device;
        if (commSelecter != null) {
            device = commSelecter.getDefaultComm();
        } else {
            List<IDevice> devices = getDevices();
            if (devices.isEmpty()) {
                throw new AKeyException(AKeyException.AKEY_INVALID_COMM);
            }
            device = devices.get(0);
        }
        return getComm(device, null);
    }

    @Override
    public IComm getComm(IDevice device, IDeviceInterface devInterface) throws AKeyException {
        if (device == null) {
            throw new AKeyException(AKeyException.AKEY_INVALID_COMM);
        }
        Comm comm = new Comm(context, device);
        comm.deviceInterface = devInterface;
        return comm;
    }

    @Override
    public List<IDevice> getDevices() {
        return DeviceManager.getInstance(context).getDevices();
    }

    @Override
    public void setCommSelecter(CommSelecter commSelecter) {
        this.commSelecter = commSelecter;
    }
}
