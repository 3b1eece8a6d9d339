/*
 * Base class for listeners of asynchronous key operations. Every hook has an empty body, so a
 * subclass overrides only the events it needs. onResult delivers the typed result, and onProgress
 * reports int codes built from the constants below.
 */
package brivono.provider.sdk.callback;

import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.AKeyWarning;

public abstract class AKeyCallback<T> {

	public static final int PROGRESS_WAIT = 8192;

	public static final int PROGRESS_CONFIRM = 256;
	public static final int PROGRESS_FINISH = 768;
	/**
	 * Equals 8448: the wait code plus 256.
	 */
	public static final int PROGRESS_WAIT_DEVICE = PROGRESS_WAIT + 256;
	public static final int PROGRESS_WAIT_PIN_CONFIRM = 21760;
	/**
	 * ANDing a code with this clears its low eight bits, so any value from 21760 to 21760+255
	 * reduces to 21760.
	 */
	public static final int PROGRESS_WAIT_PIN_CONFIRM_MASK = 0xFFFFFF00;

	public void onAKeyError(AKeyException ake) {
	}

	public void onAKeyWarning(AKeyWarning akw) {
	}

	@Deprecated
	public void onMessage(String msg) {

	}

	/**
	 * 
	 * 进度通知
	 * 
	 * @param progressCode
	 * 
	 * 进度代码
	 */
	public void onProgress(int progressCode) {
	}

	/**
	 * 任务完成时回调
	 * 
	 * @param result
	 *            返回具体操作的结果
	 */
	public void onResult(T result) {

	}

}
