/*
 * Abstract ISession base with all session work declared native. nativeNewInstance takes a base
 * long; nativeOpen, nativeTransmit and nativeClose take a handle; nativeSetComm links a handle to
 * a second long. Unlike AKeyBSComm it adds no abstract methods, so subclasses only need ISession's
 * own.
 */
package brivono.provider.sdk.ionative;

import brivono.provider.sdk.io.ISession;

public abstract class AKeySComm implements ISession {
    /**
     * Starts at 0; native methods receive the handle as an explicit long argument.
     */
    public long handle = 0;

    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生方法的引用
        if (equals(0)) {
            this.nativeNewInstance(0L);
            this.nativeFinalize(0L);
            this.nativeGetSessionInterface(0L);
            this.nativeOpen(0L, false);
            this.nativeClose(0L);
            this.nativeTransmit(0L, null);
            this.nativeSetComm(0L, 0L);
        }
        super.finalize();
    }

    /**
     * 原生成一个新的实例
     */
    public native long nativeNewInstance(long base) throws AKeyError;

    /**
     * 通知底层释放原生C/C++中的内存
     */
    public native void nativeFinalize(long handle) throws AKeyError;

    /**
     * 原生获取ISession接口
     */
    public native long nativeGetSessionInterface(long handle) throws AKeyError;

    /**
     * 原生打开会话
     */
    public native void nativeOpen(long handle, boolean flag) throws AKeyError;
    /**
     * 原生关闭会话
     */
    public native void nativeClose(long handle) throws AKeyError;
    /**
     * 原生数据交换方法
     */
    public native byte[] nativeTransmit(long handle, byte[] apduReq) throws AKeyError;

    /**
     * 原生设置串口通信环境对象的引用
     */
    public native void nativeSetComm(long handle, long aCOMM) throws AKeyError;
}
