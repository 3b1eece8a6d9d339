/*
 * Decrypts the input bytes with the token key matched to certCN, after a PIN check done through
 * the VerifyPinWorking methods onPin and verifyPin. The order is fixed: initialise, prepare, match
 * the certificate, reset the callback, prompt, verify, then decrypt, and any failure along the way
 * ends the task with that exception.
 */
package brivono.provider.sdk.samples;

import android.content.Context;

import brivono.provider.sdk.AKeyConfig;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.callback.SignCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;

/**
 * 解密
 */
public class DecryptWorking extends VerifyPinWorking<byte[]> {
    /**
     * Also kept as a field after taskBody returns it.
     */
    public byte[] decryptedData;
    public String certCN;
    public SignCallback<byte[]> signCallback;
    public byte[] input;

    public DecryptWorking(Context context, IoControler ioControl, byte[] data, String certCN, SignCallback<byte[]> callback) {
        super(context, ioControl, callback);
        this.input = data;
        this.certCN = certCN;
        this.signCallback = callback;

    }


    @Override
    public byte[] taskBody() throws Exception {
        getToken().init(getComm(), 0,
                AKeyConfig.isEncryptComm() ? 512 : 256);
        // 准备PKI相关信息
        getToken().prepare(0);
        // 匹配证书
        getToken().matchCN(certCN);
        // Reset runs before onPin, so the prompt begins from the callback's reset state.
        signCallback.reset();
        onPin();
        // 验证pin
        verifyPin();
        try {
            handlerProgress(AKeyCallback.PROGRESS_WAIT);
            decryptedData = getToken().decrypt(input);
        } catch (AKeyException e) {
            throw e;
        }
        return decryptedData;
    }
}
