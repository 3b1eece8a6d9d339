/*
 * Writes the given languageId to token parameter 4 and returns true; any token failure surfaces as
 * an exception instead of false.
 */
package brivono.provider.sdk.samples;

import android.content.Context;

import brivono.provider.sdk.AKeyConfig;
import brivono.provider.sdk.AKeyWorkBase;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;

/**
 * 修改token的语言
 */
public class SetLanguageWorking extends AKeyWorkBase<Boolean> {
    public int languageId;

    public SetLanguageWorking(Context context, IoControler ioControl, int languageId,
                              AKeyCallback<Boolean> callback) {
        super(context, ioControl, callback);
        this.languageId = languageId;
    }

    @Override
    public Boolean taskBody() throws AKeyException, InterruptedException {

        getToken().init(getComm(), 0,
                AKeyConfig.isEncryptComm() ? 512 : 256);
        // Only the low eight bits are written: e.g. 257 is stored as 1 and 255 as the byte 0xFF.
        getToken().writeParam(0, 4, new byte[]{(byte) languageId});
        return true;
    }
}
