/*
 * PIN-entry callback. A caller can wait on the shared lock until setPin supplies a PIN or cancels,
 * then read pinCode and cancelled. reset clears both so the callback can be reused.
 */
package brivono.provider.sdk.callback;

public abstract class VerifyPinCallback<T> extends AKeyCallback<T> {

	/**
	 * Equals 1280.
	 */
	public static final int PROGRESS_PIN_DEFAULT_CHANGE = 0x5 << 8;

	/**
	 * This is static, so every instance of every subclass shares one monitor; a notifyAll from any
	 * of them wakes all of their waiters.
	 */
	public static Object lock = new Object();

	public byte[] pinCode;
	public byte[] enPublicKey;
	public boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}

	public Object getEvn() {
		return lock;
	}

	public byte[] getPinCode() {
		return pinCode;
	}

	public boolean isCancel() {
		return cancelled;
	}

	public void reset() {
		cancelled = false;
		pinCode = null;
	}

	/**
	 * A null code cancels. In both cases the waiters are woken first and onPinInputed runs after.
	 */
	public void setPin(byte[] code) {
		if (code == null) {
			cancelled = true;
			pinCode = null;
		} else {
			cancelled = false;
			pinCode = code;
		}
		synchronized (getEvn()) {
			getEvn().notifyAll();
		}
		onPinInputed();
	}

	public void setmEnPublicKey(byte[] enPublicKey) {
		this.enPublicKey = enPublicKey;
	}

	/**
	 * 用来检测是否需要修改默认密码
	 * 
	 * @return 返回true表示需要修改默认密码
	 * 
	 */
	public boolean onDefaultPin() {
		return false;
	}

	/**
	 * 
	 * 需要PIN码时产生回调
	 * 
	 * @param attributeCode
	 * 
	 * @param retryCount
	 */
	@Deprecated
	public abstract boolean onPin(int attributeCode, int retryCount);

	/**
	 * 密码已经输入完成
	 */
	@Deprecated
	public void onPinInputed() {

	}

}
