/*
 * Initialises the token and returns parameter 2 read from it as raw bytes.
 */
package brivono.provider.sdk.samples;

import android.content.Context;

import brivono.provider.sdk.AKeyConfig;
import brivono.provider.sdk.AKeyWorkBase;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;

/**
 * 获取SN号，认识token的标识
 */
public class GetSNWorking extends AKeyWorkBase<byte[]> {

    public GetSNWorking(Context context, IoControler ioControl,
                        AKeyCallback<byte[]> callback) {
        super(context, ioControl, callback);

    }

    @Override
    public byte[] taskBody() throws AKeyException, InterruptedException {

        getToken().init(getComm(), 0,
                AKeyConfig.isEncryptComm() ? 512 : 256);

        // SignWorking reads the same parameter, decodes it with new String and compares it with
        // SignParam.getSN().
        return getToken().readParam(0, 2);
    }
}
