/*
 * Stand-in for the vendor's JNI comm base (the native transport library behind the key SDK's Comm):
 * the native side's framing is done here in Java. transmit hands the command to the subclass's
 * jtransmit, which answers a 4-byte little-endian error code followed by the device's reply.
 */
package core.comm.jni.base;

import java.util.Arrays;

import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.device.IDeviceInterface;
import brivono.provider.sdk.device.IDeviceProperty;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IComm;
import brivono.provider.sdk.ionative.AKeyError;
import brivono.provider.sdk.util.PropertiesEx;
import brivono.provider.sdk.util.Util;

public abstract class BaseComm implements IComm {
    public IDevice device;
    public IDeviceInterface deviceInterface;
    public long nativeHandle;
    public long bottomLayer;
    public PropertiesEx propertys = new PropertiesEx();

    public void init() throws AKeyException {
        nativeHandle = System.identityHashCode(this);
    }

    public void native_setBottomLayerProtocol(long handle, long base) throws AKeyError {
        if (handle != nativeHandle) {
            throw new AKeyError(String.valueOf(AKeyException.AKEY_COMM_INIT_FAIL));
        }
        bottomLayer = base;
    }

    public abstract boolean jCheckDevice(boolean[] urgentCommand) throws AKeyException;

    public abstract byte[] jtransmit(byte[] cmd) throws AKeyException;

    @Override
    public byte[] transmit(byte[] command) throws AKeyException {
        if (bottomLayer == 0) {
            throw new AKeyException(AKeyException.AKEY_COMM_INIT_FAIL);
        }
        byte[] rv = jtransmit(command);
        int error = Util.LittleEndian.bytes2int(rv, 0, 4);
        if (error != 0) {
            throw new AKeyException(error);
        }
        return Arrays.copyOfRange(rv, 4, rv.length);
    }

    @Override
    public long getReaderInterface() {
        return nativeHandle;
    }

    @Override
    public boolean checkDevice() throws AKeyException {
        return jCheckDevice(new boolean[1]);
    }

    @Override
    public int getBatteryLevel() throws AKeyException {
        String level = device.getProperty().getProperty(IDeviceProperty.PROPERTY_BATTERYLEVEL);
        if (level == null) {
            throw new AKeyException(AKeyException.AKEY_RV_TOKEN_INVALID_PARAM);
        }
        return Integer.parseInt(level);
    }

    @Override
    public byte[] getParams(int index) throws AKeyException {
        // a USB key keeps no link parameters (those belong to the audio and Bluetooth links)
        throw new AKeyException(AKeyException.AKEY_RV_TOKEN_INVALID_PARAM);
    }

    @Override
    public void setDevice(IDevice device) {
        this.device = device;
    }

    @Override
    public PropertiesEx getPropertys() {
        return propertys;
    }
}
