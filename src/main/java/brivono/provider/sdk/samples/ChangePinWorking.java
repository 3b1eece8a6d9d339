/*
 * Changes the token PIN at index 0 with PINs that the UI always supplies through
 * ChangePinCallback. taskBody first reads parameter 7 and fails at once if its retry byte is zero
 * or negative; otherwise it prompts the UI through onPin and then blocks in changePin. Waiting is
 * done on the callback's getEvn() object, which cancel() also notifies; the error handling for
 * pending and incorrect-PIN statuses mirrors ChangePinWithPreInputWorking.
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
 * 修改PIN，
 * 等待界面通过 {@link ChangePinCallback} 返回用户输入的旧密码和新密码
 */
public class ChangePinWorking extends AKeyWorkBase<ChangePinCallback.ChangePinResult> {
    public static final String LOG_TAG = AKeyWorkBase.class.getSimpleName();
    public ChangePinCallback pinCallback;

    public ChangePinWorking(Context context, IoControler ioControl, ChangePinCallback callback) {
        super(context, ioControl, callback);
        this.pinCallback = callback;
    }

    /**
     * Returns a failed result with the remaining tries on a wrong PIN, throws on lock, cancel or
     * other errors, and otherwise reaches the success return after the try block.
     */
    private ChangePinCallback.ChangePinResult changePin() throws AKeyException, InterruptedException {

        try {
            waitForPin();
            getToken().changePin(0, pinCallback.getOldPin(), pinCallback.getNewPin());

        } catch (AKeyException e) {
            if (AKeyException.AKEY_RV_SW_PENDING == e.getErrorCode()) {
                // 处理按键
                handlerProgress(AKeyCallback.PROGRESS_CONFIRM);
                scanPressKey();
                // 重新读取PIN状态
                byte[] data = getToken().readParam(0, 7);
                // Equal bytes at indexes 1 and 2 after the key press count as success; otherwise
                // index 2 is the remaining try count, and zero means locked.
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
                throw e;
            }

        }
        // Reached only when changePin completed without throwing.
        return handlerPinChanged(true, -1);
    }

    /**
     * After being woken, either by PINs arriving or by cancel(), a missing old or new PIN becomes
     * a user-cancel error.
     */
    private void waitForPin() throws AKeyException {
        synchronized (pinCallback.getEvn()) {
            try {
                pinCallback.getEvn().wait();
            } catch (InterruptedException e) {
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
     * Clears stored PINs first, so the wait that follows can only pass on fresh input, then posts
     * the prompt to the main looper.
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

        // The last argument is 512 with encrypted communication configured, 256 otherwise.
        getToken().init(getComm(), 0,
                AKeyConfig.isEncryptComm() ? 512 : 256);
        byte[] data = getToken().readParam(0, 7);
        // The byte is signed, so stored values from 0x80 to 0xFF read as negative and are treated
        // as locked here too.
        if (data[2] <= 0) {
            // 密码已经锁住了，需要解锁
            throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);
        }
        // Passes index 1 as state and index 2 as tryCount; the prompt goes out before changePin
        // starts waiting.
        onPin(data[1], data[2]);
        return changePin();

    }
}
