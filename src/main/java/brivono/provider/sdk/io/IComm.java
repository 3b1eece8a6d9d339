/*
 * Declares one communication channel to the hardware. init prepares the channel, transmit sends a
 * command and returns the reply bytes, and test checks the link. Other methods read battery level,
 * connect state and indexed parameters, bind an IDevice to the channel, pause or resume traffic,
 * cancel, and release the channel. getPropertys is deprecated.
 */
package brivono.provider.sdk.io;

import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.util.PropertiesEx;

public abstract interface IComm {

    /**
     * 用于通讯方式的初始化
     */
    public abstract void init() throws AKeyException;

    /**
     * 获取手机所连接硬件连接的句柄
     */
    public abstract long getReaderInterface();

    /**
     * 测试与手机链连接是否可用
     */
    public abstract byte[] test() throws AKeyException;

    public abstract void cancel();

    /**
     * 数据传输
     */
    public abstract byte[] transmit(byte[] command) throws AKeyException;

    public abstract int getBatteryLevel() throws AKeyException;

    public abstract boolean checkDevice() throws AKeyException;

    public abstract byte[] getParams(int index) throws AKeyException;

    public abstract IDevice getDevice();

    public abstract void setDevice(IDevice device);

    public abstract void pauseComm();

    public abstract void resumeComm();

    public abstract void release();

    public abstract int getConnectState();

    @Deprecated
    public abstract PropertiesEx getPropertys();
}
