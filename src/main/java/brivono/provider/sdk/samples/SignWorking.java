/*
 * Signs through the token, with every option taken from SignParam. After initialising and
 * preparing, it checks the token serial if one is given, matches the certificate, then takes the
 * PIN from SignParam or prompts for it. It writes the charset id, ignoring any failure, and can
 * hand the callback an extra public key before verifying the PIN. A pending status from sign waits
 * for a key press and fetches the result separately, and formats 0 and 2 are wrapped by getSignP7
 * into single-line text.
 */
package brivono.provider.sdk.samples;

import android.content.Context;

import brivono.provider.sdk.AKeyConfig;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.callback.SignCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IoControler;
import brivono.provider.sdk.io.SignParam;

/**
 * 签名
 */
public class SignWorking extends VerifyPinWorking<byte[]> {
    public SignParam signParam;
    public SignCallback<byte[]> signCallback;


    public SignWorking(Context context, IoControler ioControl, SignParam signParam,
                       SignCallback<byte[]> callback) {
        super(context, ioControl, callback);
        this.signParam = signParam;
        this.signCallback = callback;
    }

    public SignCallback<byte[]> getSignCallBack() {
        return signCallback;
    }

    public SignParam getSignParam() {
        return signParam;
    }


    @Override
    public byte[] taskBody() throws Exception {
        getToken().init(getComm(), 0,
                AKeyConfig.isEncryptComm() ? 512 : 256);
        // 准备PKI相关信息
        getToken().prepare(0);
        // The serial check runs only when SignParam carries one; the token bytes are decoded with
        // the default charset before comparing.
        if (signParam.getSN() != null) {
            byte[] sn = getToken().readParam(0, 2);
            String s = new String(sn);
            if (!s.equals(signParam.getSN())) {
                throw new AKeyException(AKeyException.AKEY_RV_TOKEN_NOT_MATCH_DEVICE);
            }
        }
        // 匹配证书
        getToken().matchCN(signParam.getCertCN());

        // A PIN inside SignParam skips the prompt entirely.
        if (signParam.getPin() == null) {
            onPin();
        } else {
            signCallback.setPin(signParam.getPin());
        }
        try {
            // Any failure writing the charset id is ignored, so signing continues.
            getToken().writeParam(0, 3,
                    new byte[]{signParam.getCharsetID()});
        } catch (Exception e) {
        }
        checkSupportReverse();
        // Only when both the read flag is set and the sign flag equals exactly 16777216.
        if (signParam.isReadEncryptPublickey()
                && (signParam.getSignFlag() == 16777216)) {
            // 读取加密公钥
            byte[] certIDList = getToken().getCertIDList(0);
            // The parameter index is the first byte of the certificate ID list minus a fixed
            // constant, computed in int arithmetic.
            byte[] enPublicKey = getToken().readParam(0, certIDList[0] - 1827536895);

            signCallback.setmEnPublicKey(enPublicKey);

        }
        verifyPin();
        byte[] signData;
        try {
            handlerProgress(AKeyCallback.PROGRESS_WAIT);
            signData = getToken().sign(signParam);
        } catch (AKeyException e) {
            // Pending means the signature is not yet returned: progress moves to confirm, a key
            // press is awaited, and the result is then fetched with getSignResult.
            if (e.getErrorCode() == AKeyException.AKEY_RV_SW_PENDING) {
                // 需要按键确认后再取签名结果
                handlerProgress(AKeyCallback.PROGRESS_CONFIRM);
                scanPressKey();
                handlerProgress(SignCallback.PROGRESS_WAIT_SIGNRESULT);
                signData = getToken().getSignResult(signParam);
            } else {
                throw e;
            }


        }
        // For formats 0 and 2 the signature is wrapped by getSignP7 and CR and LF are removed,
        // e.g. "AB\r\nCD" becomes "ABCD"; other formats return the raw signature.
        if (signParam.getSignResultFormat() == 0
                || signParam.getSignResultFormat() == 2) {
            byte[] ret = getToken().getSignP7(signParam, signData);
            String signResult = new String(ret);
            signResult = signResult.replace("\n", "");
            signResult = signResult.replace("\r", "");

            signData = signResult.getBytes();

        }


        return signData;
    }
}
