/*
 * Abstract reader over BaseReader that exchanges data in native code through a long handle, with
 * raw blocks handled in Java. Subclasses implement jSendRawDataBlock, which takes a request and
 * returns bytes, and jRecvRawDataBlock, which returns bytes and takes no argument; neither block
 * method declares a checked exception. nativeNewInstance yields a long, and the init, transmit,
 * check, interface, release and finalize natives each take it, reporting failure as AKeyError.
 */
package brivono.provider.sdk.ionative;

import device.comm.base.reader.BaseReader;

public abstract class AKeyJavaProtocol extends BaseReader {
    /**
     * Starts at 0; the native methods receive their handle as an explicit long argument.
     */
    public long handle = 0;

    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生层回调的方法引用
        if (equals(0)) {
            this.nativeNewInstance();
            this.nativeFinalize(0L);
            this.native_checkDevice(0L);
            this.native_transmit(0L, null);
            this.native_init(0L);
            this.native_getReaderInterface(0L);
            this.native_release(0L);
            this.jSendRawDataBlock(null);
            this.jRecvRawDataBlock();
        }
        super.finalize();
    }

    /**
     * 原生成一个新的实例
     */
    public native long nativeNewInstance() throws AKeyError;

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
     * 发送raw data block
     */
    public abstract byte[] jSendRawDataBlock(byte[] apduReq);

    /**
     * 接收raw data block
     */
    public abstract byte[] jRecvRawDataBlock();
}
