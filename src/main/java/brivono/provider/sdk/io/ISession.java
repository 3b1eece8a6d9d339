/*
 * Declares a session over one IComm, which is set by setComm and returned by getComm. open starts
 * device communication, with or without a secure channel, and Close ends it. transmit carries APDU
 * data. A LinkCodeControl passed to overrideLinkCodeControl supplies the link code as a string,
 * given the context, the session, the comm and a channel number.
 */
package brivono.provider.sdk.io;

import android.content.Context;

public abstract interface ISession {

    /**
     * 用于覆盖一个连接码获取回调
     */
    public abstract void overrideLinkCodeControl(LinkCodeControl control);

    /**
     * 用于APDU 通讯
     */
    public abstract byte[] transmit(byte[] data) throws AKeyException;

    /**
     * 获取IComm句柄
     */
    public abstract IComm getComm();

    /**
     * 获取Native指针
     */
    public abstract long getNativeRef() throws AKeyException;

    /**
     * 关闭设备通讯
     */
    public abstract void Close() throws AKeyException;

    /**
     * 打开设备通讯
     *
     * @param shouldOpenTun [true:打开安全通道 false:不打开安全通道]
     */
    public abstract void open(boolean shouldOpenTun) throws AKeyException;

    /**
     * 设置Comm通道
     */
    public abstract void setComm(IComm comm) throws AKeyException;

    /**
     * 连接码获取回调
     */
    public abstract interface LinkCodeControl {
        /**
         * 获取连接码
         *
         * @param iComm   句柄
         * @param channel 通道
         */
        public abstract String getLinkCode(Context context, ISession session, IComm iComm, int channel);
    }
}
