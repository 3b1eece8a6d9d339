/*
 * Declares operations on a key device reached through a session or an IComm. init fixes the
 * application and raw-output mode and can also bind a comm. transmit passes bytes straight
 * through, and cancel ends the session. prepare takes a timeout. The sign, signQuick and QSignEx
 * calls each take a SignParam; getSignP7 and getSignResult also take one. The key also offers
 * certificate lookup by flag or by id, certificate id lists, reading and writing parameter blocks
 * by block id, and verifying and changing PINs. Most calls declare InterruptedException, so an
 * implementation may block and callers must handle interruption.
 */
package brivono.provider.sdk.io;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public abstract interface IToken {

	/**
	 * 获取Key的Native引用
	 */
	public abstract long getNativeRef() throws AKeyException;

	/**
	 * 初始化Key
	 */
	public abstract void init(int application, int rawOutput) throws AKeyException;

	/**
	 * 初始化Key
	 */
	public abstract void init(IComm comm, int application, int rawOutput) throws AKeyException;

	/**
	 * 基础透传指令
	 */
	public abstract byte[] transmit(byte[] bytes) throws AKeyException;

	/**
	 * 结束与Key的会话
	 */
	public abstract void cancel() throws AKeyException;

	/**
	 * 扫描命令
	 */
	public abstract void scanPressKey() throws InterruptedException, AKeyException;

	/**
	 * Key的准备状态
	 */
	public abstract void prepare(int timeout) throws InterruptedException, AKeyException;

	/**
	 * 签名
	 */
	public abstract byte[] sign(SignParam signParam) throws InterruptedException, AKeyException, NoSuchAlgorithmException, UnsupportedEncodingException,
			CertificateException;

	/**
	 * 快速签名
	 */
	public abstract byte[] signQuick(SignParam signParam) throws InterruptedException, AKeyException, NoSuchAlgorithmException, UnsupportedEncodingException,
			CertificateException;

	/**
	 * QSign签名
	 */
	public abstract byte[] QSignEx(SignParam signParam) throws InterruptedException, AKeyException, NoSuchAlgorithmException, UnsupportedEncodingException,
			CertificateException;

	/**
	 * 基于原签名做负载签名
	 */
	public abstract byte[] getSignP7(SignParam signParam, byte[] data) throws InterruptedException, AKeyException, UnsupportedEncodingException;

	/**
	 * 获取签名结果
	 */
	public abstract byte[] getSignResult(SignParam signParam) throws InterruptedException, AKeyException;

	/**
	 * Returns a single byte rather than a certificate. Any meaning of the byte's values is set by
	 * the implementation.
	 */
	public abstract byte matchCN(String SN) throws InterruptedException, AKeyException, CertificateException;

	/**
	 * Unlike transmit, this can also throw InterruptedException.
	 */
	public abstract byte[] decrypt(byte[] bytes) throws InterruptedException, AKeyException;

	/**
	 * 获取证书列表
	 */
	public abstract Certificate[] getCert(int certFlag) throws InterruptedException, AKeyException;

	/**
	 * 获取证书
	 */
	public abstract Certificate getCertByID(byte cid) throws InterruptedException, AKeyException, CertificateException;

	/**
	 * 读取参数块
	 * 
	 * @param bBufLen 读取长度
	 */
	public abstract byte[] readParam(int bBID, int bBufLen) throws InterruptedException, AKeyException;

	/**
	 * 读取参数块
	 */
	public abstract byte[] readParam(int bBID, int bBufLen, byte[] data) throws InterruptedException, AKeyException;

	/**
	 * 写参数块
	 */
	public abstract void writeParam(int BID, int procType, byte[] pbBuff) throws InterruptedException, AKeyException;

	/**
	 * 获取证书ID列表
	 */
	public abstract byte[] getCertIDList(int bAttr) throws InterruptedException, AKeyException;

	/**
	 * 校验PIN码
	 */
	public abstract void verifyPin(int uPinId, byte pin[]) throws InterruptedException, AKeyException;

	/**
	 * 修改PIN码
	 */
	public abstract void changePin(int DwPinId, byte[] oldPin, byte[] newPin) throws InterruptedException, AKeyException;

}
