/*
 * Changes the token PIN at index 0, either with PINs supplied to the constructor or, if either is
 * missing, with PINs the UI later hands to the ChangePinCallback. Waiting for UI input works by
 * blocking on the callback's getEvn() object until something notifies it; cancel() is one such
 * notifier. Failures are turned into a ChangePinResult or a lock error: a pending status waits for
 * a key press and then re-reads parameter 7, and an incorrect-PIN status reads the retry count
 * from the same parameter.
 */
package brivono.provider.sdk.samples;

import android.content.Context;
import android.os.Handler;

import brivono.provider.sdk.AKeyConfig;
import brivono.provider.sdk.AKeyWorkBase;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.callback.ChangePinCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;

/**
 * 修改PIN
 */
public class ChangePinWithPreInputWorking extends AKeyWorkBase<ChangePinCallback.ChangePinResult> {
    /**
     * Encoded with the platform default charset; null when no PIN was given, which makes taskBody
     * wait for UI input instead.
     */
    public byte[] oldPinBytes;
    public byte[] newPinBytes;
    public ChangePinCallback pinCallback;

    public ChangePinWithPreInputWorking(Context context, IoControler ioControl, String oldPin, String newPin,
                                        ChangePinCallback callback) {
        super(context, ioControl, callback);
        this.pinCallback = callback;
        oldPinBytes = oldPin != null ? oldPin.getBytes() : null;
        newPinBytes = newPin != null ? newPin.getBytes() : null;

    }

    /**
     * Once woken, either by PINs arriving or by cancel(), the wait ends in a user-cancel error
     * unless both PINs are set on the callback.
     */
    private void waitForPin() throws AKeyException {
        synchronized (pinCallback.getEvn()) {
            try {
                pinCallback.getEvn().wait();
            } catch (InterruptedException e) {
                // An interrupt is only printed; the PIN check below still decides whether to
                // continue or cancel.
                e.printStackTrace();
            }
            if (pinCallback.getNewPin() == null || pinCallback.getOldPin() == null) {
                throw new AKeyException(AKeyException.AKEY_RV_USER_CANCEL);
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (pinCallback.getEvn()) {
            try {
                pinCallback.getEvn().notify();
            } catch (Exception e) {
            }
        }
    }



    /**
     * Wraps the two values in an immutable result; success paths in this class always pass -1 as
     * tryCount.
     */
    public ChangePinCallback.ChangePinResult handlerPinChanged(final boolean successful, final int tryCount) {
        return new ChangePinCallback.ChangePinResult() {

            @Override
            public int getTryCount() {
                return tryCount;
            }

            @Override
            public boolean isSuccessful() {
                return successful;
            }

        };

    }

    /**
     * Clears any stored PINs before the UI is prompted, so waitForPin cannot proceed on values
     * from an earlier attempt; the callback runs on the main looper with tryCount passed before
     * state.
     */
    public void onPin(final int state, final int tryCount) {
        pinCallback.setPin(null, null);
        (new Handler(context.getMainLooper())).post(new Runnable() {

            @Override
            public void run() {
                pinCallback.onPin(tryCount, state);

            }
        });

    }

    @Override
    public ChangePinCallback.ChangePinResult taskBody() throws Exception {
        // The last argument is 512 when encrypted communication is configured and 256 otherwise.
        getToken().init(getComm(), 0,
                AKeyConfig.isEncryptComm() ? 512 : 256);
        try {
            if (oldPinBytes != null && newPinBytes != null) {
                getToken().changePin(0, oldPinBytes, newPinBytes);
                return handlerPinChanged(true, -1);
            }

            waitForPin();
            getToken().changePin(0, pinCallback.getOldPin(), pinCallback.getNewPin());
            return handlerPinChanged(true, -1);
        } catch (AKeyException e) {
            // The preset PINs are dropped after any token error, so a later taskBody call on this
            // object waits for UI input rather than reusing them.
            oldPinBytes = null;
            newPinBytes = null;
            if (AKeyException.AKEY_RV_SW_PENDING == e.getErrorCode()) {
                // 处理按键
                handlerProgress(AKeyCallback.PROGRESS_CONFIRM);
                scanPressKey();
                // 重新读取PIN状态
                byte[] data = getToken().readParam(0, 7);
                // After the key press, equal bytes at indexes 1 and 2 count as success, checked
                // first, so two zeros also succeed; e.g. {.., 3, 2} gives failure with 2 tries
                // left, and {.., 3, 0} throws a lock error.
                if (data[1] == data[2]) {
                    return handlerPinChanged(true, -1);
                } else if (data[2] == 0) {
                    throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);
                }
                return handlerPinChanged(false, data[2]);
            } else if ((e.getErrorCode() & ~0x0f) == AKeyException.AKEY_RV_SW_INCORRECT_PIN_BASE) {
                // 校验失败，返回剩余重试次数
                byte[] data = getToken().readParam(0, 7);
                if (data[2] > 0) {
                    return handlerPinChanged(false, data[2]);
                } else {
                    throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);
                }
            } else {
                // Any other token error reaches the caller unchanged.
                throw e;
            }
        }

    }
}
