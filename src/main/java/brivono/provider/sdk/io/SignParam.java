/*
 * Carries every input for one signing call to a key. Signing bytes, display bytes, flags, charset,
 * PIN, hash algorithm and output format are held in public fields with getters and setters.
 * Free-form extras go in the params map. The getters resolve precedence: byte arrays win over
 * strings, the charset id can overwrite the charset name, and display data falls back to signing
 * data only when the sign flag differs from its default.
 */
package brivono.provider.sdk.io;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SignParam {

	public HashMap<String, Object> params;

	public String sn, random, certCN;
	/**
	 * getShowData rejects a call when the flag still equals this default and no show data is set.
	 */
	public int signFlag = 16777216;
	public byte[] pin;
	public String signString;
	public byte[] signData;
	public byte[] externalHash;
	public String showString;
	public byte[] showData;
	public String charset = "utf-8";
	/**
	 * This default lies outside 0..1, so getCharsetID derives the id from charset. With "utf-8",
	 * the id becomes 1 on the first call, and getCharSet returns charset unchanged until then.
	 */
	public int charsetId = 99;
	public int algHash = 0;
	public int langId = 0;
	public String defaultPin;
	public int pcDataLen;
	/**
	 * Equals the deprecated SIGN_RESULT_FORMAT_P7, since both are 0.
	 */
	public int signResultFormat = SIGN_RESULT_FORMAT_P7_ATTACHED;
	public boolean encryptApdu = false;
	public boolean readEncryptPublickey = false;
	public int keyId = 153;
	public int p7Flag = 0;

	@Deprecated
	public final static int SIGN_RESULT_FORMAT_P7 = 0;
	/**
	 * P7格式（默认）
	 */
	public final static int SIGN_RESULT_FORMAT_P7_ATTACHED = 0;
	/**
	 * 原始签名结果格式
	 */
	public final static int SIGN_RESULT_FORMAT_RAW = 1;
	/**
	 * P7格式，不带原文
	 */
	public final static int SIGN_RESULT_FORMAT_P7_DETACHED = 2;

	/**
	 * Creates the map up front so that putParam and getParam need no null check.
	 */
	public SignParam() {
		params = new HashMap<String, Object>();
	}

	/**
	 * 对于签户结果您可以通过不同的格式进行区分
	 * 
	 * @param format
	 *            <ul>
	 *            <li>{@link #SIGN_RESULT_FORMAT_RAW}</li>
	 *            <li>{@link #SIGN_RESULT_FORMAT_P7}</li>
	 *            </ul>
	 */
	public void setSignResultFormat(int format) {
		// Any int is stored without checking that it matches one of the format constants.
		this.signResultFormat = format;
	}

	/**
	 * 返回签名结果格式
	 */
	public int getSignResultFormat() {
		return this.signResultFormat;
	}

	public byte[] getDefaultPin() {
		// getBytes() with no argument uses the platform default charset, not the charset field. It
		// returns null when no default PIN is set.
		return defaultPin == null ? null : defaultPin.getBytes();
	}

	public void setDefaultPin(String defaultPin) {
		this.defaultPin = defaultPin;
	}

	public void setKeyID(int id) {
		this.keyId = id;
	}

	public int getKeyID() {
		return this.keyId;
	}

	/**
	 * 发送给秘钥的数据长度
	 */
	public void setPcDataLen(int len) {
		this.pcDataLen = len;
	}

	public int getPcDataLen() {
		return this.pcDataLen;
	}

	public int getLANGID() {
		return this.langId;
	}

	public void setLANGID(int langId) {
		this.langId = langId;
	}

	/**
	 * 获取签名算法
	 */
	public int getAlgHash() {
		return this.algHash;
	}

	/**
	 * 设置签名算法
	 */
	public void setAlgHash(int algHash) {
		this.algHash = algHash;
	}

	/**
	 * Checks showData first, then showString encoded with the raw charset field. Example: with the
	 * default flag and only signData set, this throws; after addSignFlag(1) the flag differs and
	 * signData is returned. The fallback can still return null.
	 */
	public byte[] getShowData() throws UnsupportedEncodingException, AKeyException {
		if (this.showData != null) {
			return this.showData;
		}
		if (this.showString != null) {
			return this.showString.getBytes(this.charset);
		}
		if (this.signFlag == 16777216) {
			throw new AKeyException(AKeyException.AKEY_RV_TOKEN_INVALID_PARAM);
		}
		return getSignData();
	}

	/**
	 * 获取要签名的数据
	 */
	public byte[] getSignData() throws UnsupportedEncodingException {
		// Bytes set through setSignData(byte[]) win over the string form whatever the call order.
		// With neither set, the result is null.
		if (this.signData != null) {
			return this.signData;
		}
		if (this.signString != null) {
			return this.signString.getBytes(this.charset);
		}

		return null;
	}

	/**
	 * 获取签名标志
	 */
	public int getSignFlag() {
		return this.signFlag;
	}

	/**
	 * 设置签名标识
	 */
	public void setSignFlag(int signFlag) {
		this.signFlag = signFlag;
	}

	public void addSignFlag(int signFlag) {
		// Bits are OR-ed onto the current value. Adding 16777216 to the default leaves the flag
		// unchanged, so getShowData still rejects it.
		this.signFlag |= signFlag;
	}

	/**
	 * 获取Cn号
	 */
	public String getCertCN() {
		return this.certCN;
	}

	/**
	 * 设置Cn号
	 */
	public void setCertCN(String CN) {
		this.certCN = CN;
	}

	/**
	 * 获取字符编码格式：charsetId为0时取gbk，为1时取utf-8，否则取charset
	 */
	public String getCharSet() {
		// Overwrites the charset field when the id is 0 or 1, which discards an earlier
		// setCharset. For any other id, charset is returned as set.
		if (this.charsetId == 0) {
			this.charset = "gbk";
		} else if (this.charsetId == 1) {
			this.charset = "utf-8";
		}
		return this.charset;
	}

	/**
	 * 设置字符编码格式
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * 获取字符集编号
	 */
	public byte getCharsetID() {
		// Out-of-range ids are replaced for good: "utf-8" in any letter case gives 1, anything
		// else gives 0.
		if (this.charsetId > 1 || this.charsetId < 0) {
			if (charset.equalsIgnoreCase("utf-8")) {
				this.charsetId = 1;
			} else {
				this.charsetId = 0;
			}
		}
		// After the check above the id is always 0 or 1, so the byte cast loses nothing.
		return (byte) this.charsetId;
	}

	/**
	 * 设置字符集编号
	 */
	public void setCharsetID(int charsetId) {
		this.charsetId = charsetId;
	}

	public void setSN(String SN) {
		this.sn = SN;
	}

	public String getSN() {
		return this.sn;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public String getRandom() {
		return this.random;
	}

	public byte[] getPin() {
		return this.pin;
	}

	public void setPin(byte[] pin) {
		this.pin = pin;
	}

	public void setExternalHash(byte[] externalHash) {
		this.externalHash = externalHash;
	}

	public byte[] getExternalHash() {
		return this.externalHash;
	}

	/**
	 * 设置签名数据-字符
	 */
	@Deprecated
	public void setSignData(String signData) {

		// Fills a separate field that getSignData reads only when the byte form is null.
		this.signString = signData;
	}

	/**
	 * 设置签名数据
	 */
	public void setSignData(byte[] signData) {

		this.signData = signData;
	}

	/**
	 * 设置展示数据-字符
	 */
	@Deprecated
	public void setShowData(String showData) {

		// Used only when the byte form of the show data is null.
		this.showString = showData;
	}

	/**
	 * 设置展示数据-字节
	 */
	public void setShowData(byte[] showData) {

		this.showData = showData;
	}

	public void putParam(String key, Object value) {
		// A repeated key replaces the earlier value.
		this.params.put(key, value);

	}

	@SuppressWarnings("unchecked")
	public <T> T getParam(String key) {
		// The cast is unchecked, so a wrong type fails with ClassCastException at the caller's
		// assignment rather than here. A missing key returns null.
		return (T) this.params.get(key);
	}

	/**
	 * 对APDU数据进行加密
	 */
	public boolean isEncryptApdu() {
		return encryptApdu;
	}

	/**
	 * 对APDU数据进行加密
	 */
	public void setEncryptApdu(boolean encryptApdu) {
		this.encryptApdu = encryptApdu;
	}

	/**
	 * 是否读取key的 交换公钥
	 */
	public void setReadEncryptPublickey(boolean read) {
		this.readEncryptPublickey = read;
	}

	/**
	 * 是否读取key的 交换公钥
	 */
	public boolean isReadEncryptPublickey() {
		return this.readEncryptPublickey;
	}

	public void setP7Flag(int p7Flag) {
		this.p7Flag = p7Flag;
	}

	public int getP7Flag() {
		return this.p7Flag;
	}
}
