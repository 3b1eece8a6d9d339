/*
 * Reports whether the PIN can still be used: it initialises and prepares the token, reads
 * parameter 7 and returns true unless the retry byte at index 2 is zero or negative, in which case
 * it throws a PIN-lock error; it never returns false.
 */
package brivono.provider.sdk.samples;

import android.content.Context;

import brivono.provider.sdk.AKeyConfig;
import brivono.provider.sdk.AKeyWorkBase;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;

/**
 * 检查密码状态，通过密码的重试次数，检查密码的可用性
 */
public class CheckPinStateWorking extends AKeyWorkBase<Boolean> {

    public CheckPinStateWorking(Context context, IoControler ioControl, AKeyCallback<Boolean> callbck) {
        super(context, ioControl, callbck);
    }

    @Override
    public Boolean taskBody() throws Exception {
        // 初始化
        getToken().init(getComm(), 0,
                AKeyConfig.isEncryptComm() ? 512 : 256);
        getToken().prepare(0);
        byte[] data = getToken().readParam(0, 7);
        // A signed byte, so stored values 0x80 and above also count as locked.
        if (data[2] <= 0) {
            // 密码已经锁住了，需要解锁
            throw new AKeyException(AKeyException.AKEY_RV_SW_PIN_LOCK);
        }
        return true;
    }

}
