/*
 * Abstract ISession base whose session work is declared native and keyed by a long handle.
 * nativeNewInstance takes a base value; nativeOpen, nativeTransmit and nativeClose take the
 * handle; every native call reports failure as AKeyError. Subclasses must supply the four j
 * methods, which return plain values and declare no exceptions.
 */
package brivono.provider.sdk.ionative;

import brivono.provider.sdk.io.ISession;

public abstract class AKeyBSComm implements ISession {
    /**
     * Starts at 0; it is the same long type that the native methods take as their handle argument.
     */
    public long handle = 0;

    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生层回调的方法引用
        if (equals(0)) {
            this.nativeNewInstance(0L);
            this.nativeFinalize(0L);
            this.nativeGetSessionInterface(0L);
            this.nativeOpen(0L, true);
            this.nativeClose(0L);
            this.nativeTransmit(0L, null);
            this.jGetInfo();
            this.jIsFirst();
            this.jGetLinkCode(0, true);
            this.jGetRssi();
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

    public native void nativeOpen(long handle, boolean ex) throws AKeyError;

    public native void nativeClose(long handle) throws AKeyError;

    public native byte[] nativeTransmit(long handle, byte[] apduReq) throws AKeyError;

    public abstract byte[] jGetInfo();

    public abstract boolean jIsFirst();

    public abstract byte[] jGetLinkCode(int arg0, boolean arg1);

    public abstract int jGetRssi();
}
