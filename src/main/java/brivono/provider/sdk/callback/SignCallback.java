/*
 * Adds a signing progress code, and a getter for enPublicKey, to the PIN callback.
 */
package brivono.provider.sdk.callback;

public abstract class SignCallback<T> extends VerifyPinCallback<T> {

	public static final int PROGRESS_WAIT_SIGNRESULT = 512;// 等待签名结果

	public byte[] getmEnPublicKey() {
		return enPublicKey;
	}

}
