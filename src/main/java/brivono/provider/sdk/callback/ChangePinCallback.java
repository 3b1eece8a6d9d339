/*
 * Callback for changing a PIN. setPin stores both PINs as bytes in the platform default charset
 * and wakes one thread waiting on lock. getEvn and getmEvn both return that same lock, and
 * subclasses must implement onPin.
 */
package brivono.provider.sdk.callback;

public abstract class ChangePinCallback extends
		AKeyCallback<ChangePinCallback.ChangePinResult> {
	public byte[] oldPin;
	public byte[] newPin;
	public Object lock = new Object();

	public Object getEvn() {
		return lock;
	}

	public byte[] getNewPin() {
		return newPin;
	}

	public byte[] getOldPin() {
		return oldPin;
	}
	
	public Object getmEvn() {
		return lock;
	}

	public void setPin(String oldpin, String newpin) {
		synchronized (lock) {
			// A null string leaves the matching field null rather than holding an empty array.
			oldPin = oldpin != null ? oldpin.getBytes() : null;
			newPin = newpin != null ? newpin.getBytes() : null;
			try {
				// notify wakes only one waiter, and it is legal only while holding lock, as here.
				lock.notify();
			} catch (Exception e) {
			}

		}
	}
	
	

	public abstract void onPin(int status, int retryCount);

	public static interface ChangePinResult {
		public boolean isSuccessful();

		public int getTryCount();
	}

}
