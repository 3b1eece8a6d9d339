/*
 * Abstract reader over BaseReader whose native side is addressed by a long handle.
 * nativeNewInstance returns such a value, native_setBottomLayerProtocol pairs a handle with a
 * second long, and native_init, native_transmit, native_checkDevice, native_getReaderInterface,
 * native_release and nativeFinalize each take one. Subclasses implement jtransmit and jreadParam,
 * which signal failure with AKeyException, while the native calls use AKeyError.
 */
package brivono.provider.sdk.ionative;

import device.comm.base.reader.BaseReader;

import brivono.provider.sdk.io.AKeyException;

public abstract class AKeyJComm extends BaseReader {
    /**
     * Starts at 0; each native method receives its handle as an explicit long argument.
     */
    public long handle = 0;

    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生层回调的方法引用
        if (equals(0)) {
            this.nativeNewInstance();
            this.nativeFinalize(0L);
            this.jtransmit(null);
            this.native_checkDevice(0L);
            this.native_transmit(0L, null);
            this.native_init(0L);
            this.native_getReaderInterface(0L);
            this.native_release(0L);
        }
        super.finalize();
    }

    /**
     * 原生成一个新的实例
     */
    public native long nativeNewInstance() throws AKeyError;

    /**
     * 原生设置底层协议实现
     */
    public native void native_setBottomLayerProtocol(long handle, long base) throws AKeyError;

    /**
     * 原生数据交换方法
     */
    public native byte[] native_transmit(long handle, byte[] apduReq) throws AKeyError;

    /**
     * 原生初始化底层通信环境方法
     */
    public native void native_init(long handle) throws AKeyError;

    /**
     * 原生释放底层通信环境方法
     */
    public native void native_release(long handle) throws AKeyError;

    /**
     * 原生获取IReader接口
     */
    public native long native_getReaderInterface(long handle) throws AKeyError;

    /**
     * 通知底层释放原生C/C++中的内存
     */
    public native void nativeFinalize(long handle) throws AKeyError;

    /**
     * 原生设备检测方法
     */
    public native boolean native_checkDevice(long handle) throws AKeyError;

    /**
     * 获取指定读取器名字对应的应用数据参数
     */
    public abstract byte[] jreadParam(int paramType, byte[] readerName) throws AKeyException;

    /**
     * 数据交换
     */
    public abstract byte[] jtransmit(byte[] req) throws AKeyException;

    /**
     * 设备检测
     */
    public boolean jCheckDevice(boolean[] arg0) throws AKeyException {
        // The default returns false and never writes to arg0, so a subclass that does not override
        // it always reports no device.
        return false;
    }

}
