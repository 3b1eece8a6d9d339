/*
 * Declares a payment device driven over an IComm, which init binds together with an APDU protocol
 * number. Three handshake calls each return bytes, and the last two also take bytes: ClientHello,
 * ServerHelloAndKeyExchange and ServerAndClientFinished. Transmit then encrypts data, with an
 * optional int timestamp. Final releases the device. CheckDevice is the non-deprecated twin of
 * DetectCard.
 */
package brivono.provider.sdk.io;

public abstract interface IMiniPay {

    /**
     * 获取Native引用
     */
    public abstract long getNativeRef();

    /**
     * 初始化设备，并指定设备通信
     */
    public abstract void init(IComm comm, int APDUProto) throws AKeyException;

    /**
     * 释放设备资源
     */
    public abstract void Final() throws AKeyException;

    /**
     * 检测密码键盘
     */
    @Deprecated
    public abstract boolean DetectCard() throws AKeyException;

    /**
     * 检测密码键盘
     */
    public abstract boolean CheckDevice() throws AKeyException;

    /**
     * 获取导出密钥因子
     */
    public abstract byte[] GetExportKey() throws AKeyException;

    /**
     * 客户端向服务端发起握手信息
     */
    public abstract byte[] ClientHello() throws AKeyException;

    /**
     * 客户端向服务端发起握手信息
     */
    public abstract byte[] ServerHelloAndKeyExchange(byte[] hello) throws AKeyException;

    /**
     * 客户端向服务端发起完成握手信息
     */
    public abstract byte[] ServerAndClientFinished(byte[] hello) throws AKeyException;

    /**
     * 清空缓存
     */
    public abstract void ClearCache() throws AKeyException;

    /**
     * 对数据进行加密
     *
     * @param data 待加密数据
     * @return 对data加密后的结果
     */
    public abstract byte[] Transmit(byte[] data) throws AKeyException;

    /**
     * 对数据进行加密
     *
     * @param data      待加密数据
     * @param TimeStamp 扫码时间
     * @return 对data加密后的结果
     */
    public abstract byte[] Transmit(byte[] data, int TimeStamp) throws AKeyException;

}
