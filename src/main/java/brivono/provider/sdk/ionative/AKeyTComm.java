/*
 * Abstract IToken base whose token operations are declared native and take a long handle.
 * nativeNewInstance returns one, native_init ties it to pReader with devType and param, and other
 * calls verify or change PINs, sign in several forms, decrypt, read and write parameters, scan
 * keys, cancel and release. Byte arrays carry PINs, algorithm ids and data in, and results out.
 * Every native method except native_getTokenInterface reports failure as AKeyError.
 */
package brivono.provider.sdk.ionative;

import brivono.provider.sdk.io.IToken;

public abstract class AKeyTComm implements IToken {
    /**
     * Starts at 0; each native method is passed its handle explicitly.
     */
    public long handle = 0;

    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生方法的引用
        if (equals(0)) {
            this.nativeNewInstance();
            this.nativeFinalize(0L);
            this.native_init(0L, 0L, 0, 0);
            this.native_prepare(0L, 0);
            this.native_transmit(0L, null);
            this.native_verifyPin(0L, 0, null);
            this.native_getSignResult(0L, 0, 0);
            this.native_scanPressKey(0L);
            this.native_changePin(0L, 0, null, null);
            this.native_sign(0L, 0, 0, null, null, 0, null);
            this.native_sign_Quick(0L, 0, 0, null, null);
            this.native_sign_QSignEx(0L, 0, 0, null, null, 0, null);
            this.native_decrypt(0L, 0, null);
            this.native_getSignP7(0L, 0, 0, null, null);
            this.native_readParam(0L, 0, 0);
            this.native_readParamEx(0L, 0, 0, null);
            this.native_writeParam(0L, 0, 0, null);
            this.native_cancel(0L);
            this.native_release(0L);
            this.native_getTokenInterface(0L);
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
    public native void native_init(long handle, long pReader, int devType, int param) throws AKeyError;

    /**
     * 原生释放底层通信环境方法
     */
    public native void native_release(long handle) throws AKeyError;

    /**
     * 原生获取IToken接口
     */
    public native long native_getTokenInterface(long handle);

    /**
     * 通知底层释放原生C/C++中的内存
     */
    public native void nativeFinalize(long handle) throws AKeyError;

    public native void native_prepare(long handle, int id) throws AKeyError;

    /**
     * Takes srcData with uiMsgFlag and extern, where native_sign_Quick below takes only hashData;
     * both return the result as bytes.
     */
    public native byte[] native_sign_QSignEx(long handle, int userId, int userType, byte[] algId, byte[] srcData,
                                              int uiMsgFlag, byte[] extern) throws AKeyError;

    public native byte[] native_sign_Quick(long handle, int userId, int userType, byte[] algId, byte[] hashData) throws AKeyError;

    /**
     * Keyed by signId and dataLen rather than by a user id or type; returns bytes.
     */
    public native byte[] native_getSignResult(long handle, int signId, int dataLen) throws AKeyError;

    /**
     * 扫描按键方法
     */
    public native void native_scanPressKey(long handle) throws AKeyError;

    public native void native_changePin(long handle, int userType, byte[] strOldPin, byte[] strNewPin) throws AKeyError;

    /**
     * Argument order differs from the quick variants: signType comes before userId here, while
     * they take userId then userType, so callers must not swap them.
     */
    public native byte[] native_sign(long handle, int signType, int userId, byte[] algId, byte[] hashData, int uiMsgFlag, byte[] extern) throws AKeyError;

    public native byte[] native_decrypt(long handle, int rsaKeyId, byte[] crypt) throws AKeyError;

    public native byte[] native_getSignP7(long handle, int userId, int userType, byte[] oldData, byte[] user) throws AKeyError;

    public native byte[] native_readParam(long handle, int readerId, int paramType) throws AKeyError;

    /**
     * Its byte array is an input, as in native_writeParam, even though this call returns the data
     * read.
     */
    public native byte[] native_readParamEx(long handle, int infoType, int arg, byte[] writeParamInfo) throws AKeyError;

    public native void native_writeParam(long handle, int writeParamType, int writeParamFlag, byte[] writeParamInfo) throws AKeyError;

    public native void native_cancel(long handle) throws AKeyError;

    /**
     * Returns nothing, so failure can only surface as AKeyError.
     */
    public native void native_verifyPin(long handle, int userType, byte[] strPin) throws AKeyError;
}
