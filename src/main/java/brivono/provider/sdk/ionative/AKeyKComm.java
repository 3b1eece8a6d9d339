/*
 * Abstract reader over BaseReader that, unlike the other native readers here, has no native
 * constructor or finalizer. native_init takes the handle and returns a long, and native_transmit,
 * native_checkDevice, native_getReaderInterface and native_release take a handle too. Frames go
 * through the abstract sendAndRecvFrame, which fails with AKeyException.
 */
package brivono.provider.sdk.ionative;

import device.comm.base.reader.BaseReader;

import brivono.provider.sdk.io.AKeyException;

public abstract class AKeyKComm extends BaseReader {
    public long handle = 0;

    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生层回调的方法引用
        if (equals(0)) {
            this.sendAndRecvFrame(null);
            this.native_init(0L);
            this.native_getReaderInterface(0L);
            this.native_release(0L);
            this.native_checkDevice(0L);
            this.native_transmit(0L, null);
            // native_setConfig is static and takes its three settings as bytes, hence the casts;
            // unlike the other natives it declares no AKeyError.
            native_setConfig(0L, (byte) 0, (byte) 0, (byte) 0);
        }
        super.finalize();
    }
    /**
     * 原生数据交换方法
     */
    public native byte[] native_transmit(long handle, byte[] apduReq) throws AKeyError;

    /**
     * 原生初始化底层通信环境方法
     */
    public native long native_init(long handle) throws AKeyError;

    /**
     * 原生释放底层通信环境方法
     */
    public native void native_release(long handle) throws AKeyError;

    /**
     * 原生获取IReader接口
     */
    public native long native_getReaderInterface(long handle) throws AKeyError;

    /**
     * 原生设备检测方法
     */
    public native boolean native_checkDevice(long handle) throws AKeyError;

    /**
     * 底层通信接口frame收发
     */
    public abstract byte[] sendAndRecvFrame(byte[] arg0) throws AKeyException;
    /**
     * 原生设置通信配置
     */
    public static native void native_setConfig(long handle, byte onOff, byte retryCount, byte overTime);
}
