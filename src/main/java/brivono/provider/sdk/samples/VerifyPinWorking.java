/*
 * Runs PIN or fingerprint verification against the token, with an optional PIN cache kept as a hex
 * device property. verifyPin() reads the retry counters with readParam(0, 7) and picks a branch
 * from the low two bits of ret[3]. In the password branch, waitForPin() blocks on the callback's
 * getEvn() monitor until a PIN is set or cancel() notifies it. Wrong-PIN results clear the cache
 * and prompt again through onPin(int, int). The receiver registered in the constructor lives until
 * verifyPin() ends or cancel() runs.
 */
package brivono.provider.sdk.samples;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import brivono.provider.sdk.AKeyWorkBase;
import brivono.provider.sdk.IPinInputControl;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.callback.VerifyPinCallback;
import brivono.provider.sdk.control.PinCodeControl;
import brivono.provider.sdk.device.IDeviceProperty;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;
import brivono.provider.sdk.util.FileLog;
import brivono.provider.sdk.util.Util;

public abstract class VerifyPinWorking<T> extends AKeyWorkBase<T> {
	/**
	 * Set by waitForPin() when a PIN was already there before waiting; then a wrong PIN throws at
	 * once instead of asking again.
	 */
	public boolean oneVerify = false;
	/**
	 * Static, so the cache switch is shared by every instance in the process.
	 */
	public static boolean useCatchPin;
	public VerifyPinCallback<T> verifyCallback;
	private BroadcastReceiver pinReceiver;
	
	public FileLog fileLog;

	public VerifyPinWorking(final Context context, final IoControler ioControler,
			final VerifyPinCallback<T> callback) {
		this(context,ioControler,callback,0);
	}

	public static boolean isUseCatchPin() {
		return useCatchPin;
	}

	public static void setUseCatchPin(boolean useCatchPin) {
		VerifyPinWorking.useCatchPin = useCatchPin;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Wakes a thread blocked in waitForPin(); it then finds no PIN and throws
		// AKEY_RV_USER_CANCEL.
		synchronized (verifyCallback.getEvn()) {
			verifyCallback.getEvn().notify();
		}
		releasePinReceiver();
	}

	/**
	 * The null check and the nulling make this run once, although both cancel() and the finally in
	 * verifyPin() call it.
	 */
	private synchronized void releasePinReceiver() {
		if (pinReceiver != null) {
			context.getApplicationContext().unregisterReceiver(pinReceiver);
			pinReceiver = null;
		}
	}
	
	/**
	 * 获取已经缓存的PIN码
	 */
	public byte[] getPinCache(){
		// Any failure, and an empty or missing property, gives null, so the "" that
		// setPinCache(null) stores counts as no cache.
		try {
			String pin = getComm().getDevice().getProperty().getProperty(PIN_CATCH);
			if(!TextUtils.isEmpty(pin)){
				return Util.Convert.toByteArray(pin);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	
	/**
	 * 设置PIN码
	 */
	public void setPinCache(byte[] pin){
		// Writes happen only while the static flag is on; otherwise the call does nothing.
		if(isUseCatchPin()){
			try {
				IDeviceProperty prop = getComm().getDevice().getProperty();
				if(pin != null){
					prop.addProperty(PIN_CATCH, Util.Convert.toHexString(pin));
				}else{
					prop.addProperty(PIN_CATCH,"");
				}
			} catch (Exception e) {
			}
		}
	}
	
	public int progressWaitPinConfirm;

	public int getmPROGRESS_WAIT_PIN_CONFIRM() {
		return progressWaitPinConfirm;
	}

	public boolean isOneVerify() {
		return oneVerify;
	}

	/**
	 * 重载onPin(final int maxRetry, final int leftRetry)接口
	 */
	public void onPin() throws InterruptedException, AKeyException {
		// ret[1] is the maximum retry count and ret[2] the retries left; zero or fewer left means
		// the PIN is locked.
		final byte[] ret = getToken().readParam(0, 7);
		if (ret[2] <= 0)
			throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);
		// No prompt is shown in fingerprint mode.
		if((ret[3] & 0x03) != 0x02){
			onPin(ret[1], ret[2]);
		}
	}

	/**
	 * 在回调中重载此接口，替代onPin()接口。
	 */
	public void onPin(int maxRetry, int leftRetry){
		// A cached PIN is handed straight to the callback, so no dialog appears.
		if(isUseCatchPin()){
			byte[] catchPass = getPinCache();
			if(catchPass != null){
				verifyCallback.setPin(catchPass);
				return ;
			}
		}
		final int maxTimes = maxRetry;
		final int retryTimes = leftRetry;
		// Packs both counters around the constant, e.g. max 6 and left 3 give 96 +
		// PROGRESS_WAIT_PIN_CONFIRM + 3.
		progressWaitPinConfirm = (maxTimes << 4) + AKeyCallback.PROGRESS_WAIT_PIN_CONFIRM + retryTimes;
		// Posts the prompt and returns at once; the calling thread gets the PIN through
		// waitForPin().
		Util.UiThread.runOnUiThread(context, new Runnable() {
			@Override
			public void run() {
				// The arguments go in the order retries left, then maximum.
				boolean value = verifyCallback.onPin(retryTimes, maxTimes);
				// Returning false lets the SDK's own PinCodeControl collect the PIN and pass it to
				// setPin().
				if (!value) {
					pinInputControl = new PinCodeControl(context,
							IoControler.getInstance(context));
					pinInputControl
							.registOnPinInputListener(new IPinInputControl.OnPinInputListener() {

								@Override
								public void onPinInputed(byte[] pin) {
									verifyCallback.setPin(pin);
								}
							});
					pinInputControl.show(context, maxTimes, retryTimes);
					return;
				}
			}
		});
	}
	
	public void waitForPin() throws AKeyException {
		oneVerify = false;
		synchronized (verifyCallback.getEvn()) {
			if(verifyCallback.isCancel())
				throw new AKeyException(AKeyException.AKEY_RV_USER_CANCEL);
			// A PIN already present skips the wait; it was supplied before the prompt.
			if(verifyCallback.getPinCode() == null){
				try {
					// Communication is paused only for the wait and always resumed in finally,
					// even on interruption.
					getComm().pauseComm();
					verifyCallback.getEvn().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					getComm().resumeComm();
				}
				if(verifyCallback.getPinCode() == null)
					throw new AKeyException(AKeyException.AKEY_RV_USER_CANCEL);
			}else{
				oneVerify = true;
			}
		}
	}

	public VerifyPinWorking(final Context context, final IoControler ioControler,
			final VerifyPinCallback<T> callback,  int method) {
		super(context, ioControler, callback,method);
		this.verifyCallback = callback;
		// The broadcast closes any open PIN dialog; the receiver is registered on the application
		// context and removed by releasePinReceiver().
		this.context.getApplicationContext().registerReceiver(pinReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if(pinInputControl != null)
					pinInputControl.close();
			}
		}, new IntentFilter("com.brivono.akey.CALL_STATE_RINGING"));
		fileLog= new FileLog("VerifyPin.txt");
	
	}

	/**
	 * 校验用户密码，并显示验证过程状态
	 */
	public void verifyPin() throws InterruptedException, AKeyException {
		try {
		//0、获取密码失败重试次数
		byte[] ret = getToken().readParam(0, 7);
		byte flag = (byte)(ret[3] & 0x03);
		if(flag == 0x02){ //指纹
			byte [] fp = getToken().readParam(0, 15);
			// When the read value does not match, the code writes a parameter, waits for a key
			// press if the token reports pending, and returns without verifying.
			if(!"9368".equalsIgnoreCase(new String(fp))){
				try {
					getToken().writeParam(0, 8388609, "123".getBytes());
				}catch (AKeyException e) {
					if (e.getErrorCode() != AKeyException.AKEY_RV_SW_PENDING)
						throw e;
					scanPressKey();
				}
				return;
			}
			//1、验证指纹
			while(true){
				try {
					// Uses ret as first read; after a retry this value is not recomputed.
					progressWaitPinConfirm = (ret[1] << 4) + AKeyCallback.PROGRESS_WAIT_PIN_CONFIRM + ret[2];
					this.getToken().verifyPin(0,new byte[0]);
				}catch (AKeyException e) {
					if (e.getErrorCode() == AKeyException.AKEY_RV_SW_PENDING) {
						handlerProgress(progressWaitPinConfirm | AKeyCallback.PROGRESS_WAIT_PIN_CONFIRM);
						try {
							scanPressKey();
						}catch (AKeyException e1) {
							// A wrong-PIN code from the key press is tolerated; the counters read
							// next decide the outcome.
							if(((e1.getErrorCode() & AKeyException.AKEY_RV_SW_INCORRECT_PIN_MASK) != AKeyException.AKEY_RV_SW_INCORRECT_PIN_BASE))
								throw e1;
						}
						ret = getToken().readParam(0, 7);
						// Retries left equal to the maximum means the counter was not used up, so
						// this is taken as success.
						if(ret[1] == ret[2])
							return ;
						if (ret[2] == 0){
							throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);
						}
						if(oneVerify){
							// The retries left are ORed into the base code, so the caller can read
							// the count from the error code.
							throw new AKeyException(AKeyException.AKEY_RV_SW_INCORRECT_PIN_BASE | ret[2]);
						}
						setPinCache(null);
						continue;
					}

					if(((e.getErrorCode() & AKeyException.AKEY_RV_SW_INCORRECT_PIN_MASK) == AKeyException.AKEY_RV_SW_INCORRECT_PIN_BASE)){
						ret = getToken().readParam(0, 7);
						if(oneVerify){
							throw e;
						}
						if (ret[2] <= 0)
							throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);

						setPinCache(null);
						continue;
					}
					throw e;
				}finally{
					// Clearing the callback on every pass makes the next waitForPin() block for a
					// new PIN.
					verifyCallback.reset();
				}
			
				break;
		}
	

		}else {//密码
			//2、验证密码
			while(true){
				// The value read here is not used.
				this.getToken().readParam(0, 10);
				waitForPin();//获取密码
				try {
					fileLog.write("verifyPin");
					this.getToken().verifyPin(0x20000, verifyCallback.getPinCode());
					// Only a PIN the token accepted is cached.
					setPinCache(verifyCallback.getPinCode());
					
					
				}catch (AKeyException e) {
					fileLog.write("catch (AKeyException e)"+e.getMessage());
					if (e.getErrorCode() == AKeyException.AKEY_RV_SW_PENDING) {
						handlerProgress(progressWaitPinConfirm | AKeyCallback.PROGRESS_WAIT_PIN_CONFIRM);
						try {
							scanPressKey();
						} catch (AKeyException e1) {
							if(((e1.getErrorCode() & AKeyException.AKEY_RV_SW_INCORRECT_PIN_MASK) != AKeyException.AKEY_RV_SW_INCORRECT_PIN_BASE)){
								fileLog.write("throw 192 "+e1.getMessage());
								throw e1;
							}
						}
						ret = getToken().readParam(0, 7);
						if(ret[1] == ret[2])
							return ;
						if (ret[2] == 0){
							throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);
						}
						if(oneVerify){
							throw new AKeyException(AKeyException.AKEY_RV_SW_INCORRECT_PIN_BASE | ret[2]);
						}
						setPinCache(null);
						// Asks the user again before looping; the loop then blocks in
						// waitForPin().
						onPin(ret[1], ret[2]);
						continue;
					}
					if(((e.getErrorCode() & AKeyException.AKEY_RV_SW_INCORRECT_PIN_MASK) == AKeyException.AKEY_RV_SW_INCORRECT_PIN_BASE)){
						ret = getToken().readParam(0, 7);
						fileLog.write("tokenReadParam [2]"+ret[2]);
						if(oneVerify){
							fileLog.write("isOneVerify 215 "+e );
							throw e;
						}
						if (ret[2] <= 0)
							throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);
						
						setPinCache(null);
						onPin(ret[1], ret[2]);
						continue;
					}
					fileLog.write("else 224 "+e );
					throw e;
				}finally{
					verifyCallback.reset();
				}
				//校验通过
				break;
			}
		}
		} finally {
			// Runs on every exit, including success, errors and the early returns.
			releasePinReceiver();
		}
	}

	/**
	 * Property key for the hex-encoded cached PIN.
	 */
	public static String PIN_CATCH = "pin_catch";
}
