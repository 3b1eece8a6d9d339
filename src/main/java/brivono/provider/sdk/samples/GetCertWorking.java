/*
 * Initialises the token and returns the result of getCert(0) as an X509Certificate array.
 */
package brivono.provider.sdk.samples;

import android.content.Context;

import java.security.cert.X509Certificate;

import brivono.provider.sdk.AKeyConfig;
import brivono.provider.sdk.AKeyWorkBase;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;

/**
 * 获取token中证书相关的操作
 */
public class GetCertWorking extends AKeyWorkBase<X509Certificate[]> {

    public GetCertWorking(Context context, IoControler ioControl,
                          AKeyCallback<X509Certificate[]> callback) {
        super(context, ioControl, callback);

    }

    @Override
    public X509Certificate[] taskBody() throws AKeyException, InterruptedException {

        // The last argument is 512 with encrypted communication configured and 256 otherwise.
        getToken().init(getComm(), 0,
                AKeyConfig.isEncryptComm() ? 512 : 256);
        // The cast throws ClassCastException unless the object returned really is an
        // X509Certificate[].
        return (X509Certificate[]) getToken().getCert(0);
    }
}
