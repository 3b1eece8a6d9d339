/*
 * Stand-in for the vendor's native token layer (the vendor library's IToken): turns each token call into a
 * command to the key over the session and reads the key's answer; a status other than 9000 becomes
 * the SDK's error 0xE0E0xxxx (0xE0E063Cx: wrong PIN, x tries left; 0xE0E06983: PIN locked). The P7
 * around a signature is built here with BouncyCastle from the key's certificate.
 */
package impl.provider.base.token;

import android.content.Context;
import android.util.Base64;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IComm;
import brivono.provider.sdk.io.ISession;
import brivono.provider.sdk.io.IToken;
import brivono.provider.sdk.io.SignParam;

public class SessionToken implements IToken {
    public static final int INS_SELECT = 0xA4, INS_READ_PARAM = 0xCA, INS_WRITE_PARAM = 0xDA,
            INS_VERIFY = 0x20, INS_CHANGE = 0x24, INS_SIGN = 0x2A, INS_DECRYPT = 0x2C,
            INS_READ_CERT = 0xB0, INS_GET_RESPONSE = 0xC0, INS_PRESS_KEY = 0xE8;

    public Context context;
    public ISession session;
    public X509Certificate[] certs;
    public X509Certificate selected;

    public SessionToken(Context context, ISession session) {
        this.context = context;
        this.session = session;
    }

    private byte[] command(int ins, int p1, byte[] data) throws AKeyException {
        int len = data == null ? 0 : data.length;
        byte[] apdu = new byte[7 + len];
        apdu[0] = (byte) 0x80;
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[5] = (byte) (len >> 8);
        apdu[6] = (byte) len;
        if (len > 0) {
            System.arraycopy(data, 0, apdu, 7, len);
        }
        return transmit(apdu);
    }

    private static byte[] withType(int type, byte[] data) {
        int len = data == null ? 0 : data.length;
        byte[] out = new byte[4 + len];
        out[0] = (byte) (type >> 24);
        out[1] = (byte) (type >> 16);
        out[2] = (byte) (type >> 8);
        out[3] = (byte) type;
        if (len > 0) {
            System.arraycopy(data, 0, out, 4, len);
        }
        return out;
    }

    @Override
    public long getNativeRef() throws AKeyException {
        return System.identityHashCode(this);
    }

    @Override
    public void init(int application, int rawOutput) throws AKeyException {
        session.open(false);
        command(INS_SELECT, application, null);
    }

    @Override
    public void init(IComm comm, int application, int rawOutput) throws AKeyException {
        session.setComm(comm);
        init(application, rawOutput);
    }

    @Override
    public byte[] transmit(byte[] bytes) throws AKeyException {
        byte[] rv = session.transmit(bytes);
        if (rv == null || rv.length < 2) {
            throw new AKeyException(AKeyException.AKEY_RV_COMM_INCORRECT_DATA);
        }
        int sw = ((rv[rv.length - 2] & 0xFF) << 8) | (rv[rv.length - 1] & 0xFF);
        if (sw != 0x9000) {
            throw new AKeyException(AKeyException.AKEY_RV_SW_BASE | sw);
        }
        return Arrays.copyOf(rv, rv.length - 2);
    }

    @Override
    public void cancel() throws AKeyException {
        session.Close();
    }

    @Override
    public void scanPressKey() throws InterruptedException, AKeyException {
        command(INS_PRESS_KEY, 0, null);
    }

    @Override
    public void prepare(int timeout) throws InterruptedException, AKeyException {
        getCert(0);
    }

    @Override
    public byte[] sign(SignParam signParam) throws InterruptedException, AKeyException {
        byte[] data;
        try {
            data = signParam.getSignData();
        } catch (Exception e) {
            throw new AKeyException(AKeyException.AKEY_RV_TOKEN_INVALID_PARAM);
        }
        if (data == null) {
            throw new AKeyException(AKeyException.AKEY_RV_TOKEN_INVALID_PARAM);
        }
        return command(INS_SIGN, signParam.getAlgHash(), data);
    }

    @Override
    public byte[] signQuick(SignParam signParam) throws InterruptedException, AKeyException {
        return sign(signParam);
    }

    @Override
    public byte[] QSignEx(SignParam signParam) throws InterruptedException, AKeyException {
        return sign(signParam);
    }

    @Override
    public byte[] getSignP7(SignParam signParam, final byte[] data) throws InterruptedException, AKeyException {
        try {
            X509Certificate cert = selected != null ? selected : (X509Certificate) getCert(0)[0];
            final AlgorithmIdentifier alg = new DefaultSignatureAlgorithmIdentifierFinder()
                    .find(signParam.getAlgHash() == 1 ? "SHA1withRSA" : "SHA256withRSA");
            // the key has signed the content already: the signer hands over its signature
            ContentSigner signer = new ContentSigner() {
                @Override
                public AlgorithmIdentifier getAlgorithmIdentifier() {
                    return alg;
                }

                @Override
                public OutputStream getOutputStream() {
                    return new ByteArrayOutputStream();
                }

                @Override
                public byte[] getSignature() {
                    return data;
                }
            };
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .setDirectSignature(true).build(signer, cert));
            gen.addCertificate(new JcaX509CertificateHolder(cert));
            boolean attached = signParam.getSignResultFormat() != SignParam.SIGN_RESULT_FORMAT_P7_DETACHED;
            byte[] der = gen.generate(new CMSProcessableByteArray(signParam.getSignData()), attached).getEncoded();
            return Base64.encode(der, Base64.DEFAULT);
        } catch (AKeyException e) {
            throw e;
        } catch (Exception e) {
            throw new AKeyException(AKeyException.AKEY_RV_APP_SIGN_FAILED);
        }
    }

    @Override
    public byte[] getSignResult(SignParam signParam) throws InterruptedException, AKeyException {
        return command(INS_GET_RESPONSE, 0, null);
    }

    @Override
    public byte matchCN(String SN) throws InterruptedException, AKeyException {
        Certificate[] all = certs != null ? certs : getCert(0);
        if (all.length == 0) {
            throw new AKeyException(AKeyException.AKEY_RV_TOKEN_NOT_FOUND_CERT);
        }
        for (int i = 0; i < all.length; i++) {
            X509Certificate cert = (X509Certificate) all[i];
            RDN[] cn = X500Name.getInstance(cert.getSubjectX500Principal().getEncoded()).getRDNs(BCStyle.CN);
            String name = cn.length > 0 ? IETFUtils.valueToString(cn[0].getFirst().getValue()) : null;
            if (SN == null || SN.equals(name)) {
                selected = cert;
                return (byte) (i + 1);
            }
        }
        throw new AKeyException(AKeyException.AKEY_RV_TOKEN_NOT_MATCH_CERT);
    }

    @Override
    public byte[] decrypt(byte[] bytes) throws InterruptedException, AKeyException {
        return command(INS_DECRYPT, 0, bytes);
    }

    @Override
    public Certificate[] getCert(int certFlag) throws InterruptedException, AKeyException {
        byte[] der = command(INS_READ_CERT, certFlag, null);
        if (der.length == 0) {
            certs = new X509Certificate[0];
            return certs;
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certs = new X509Certificate[]{(X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der))};
            return certs;
        } catch (Exception e) {
            throw new AKeyException(AKeyException.AKEY_RV_TOKEN_NOT_FOUND_CERTINFO);
        }
    }

    @Override
    public Certificate getCertByID(byte cid) throws InterruptedException, AKeyException {
        Certificate[] all = certs != null ? certs : getCert(0);
        if (cid < 1 || cid > all.length) {
            throw new AKeyException(AKeyException.AKEY_RV_TOKEN_NOT_FOUND_CERT);
        }
        return all[cid - 1];
    }

    @Override
    public byte[] readParam(int bBID, int bBufLen) throws InterruptedException, AKeyException {
        return readParam(bBID, bBufLen, null);
    }

    @Override
    public byte[] readParam(int bBID, int bBufLen, byte[] data) throws InterruptedException, AKeyException {
        return command(INS_READ_PARAM, bBID, withType(bBufLen, data));
    }

    @Override
    public void writeParam(int BID, int procType, byte[] pbBuff) throws InterruptedException, AKeyException {
        command(INS_WRITE_PARAM, BID, withType(procType, pbBuff));
    }

    @Override
    public byte[] getCertIDList(int bAttr) throws InterruptedException, AKeyException {
        Certificate[] all = certs != null ? certs : getCert(0);
        byte[] ids = new byte[all.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = (byte) (i + 1);
        }
        return ids;
    }

    @Override
    public void verifyPin(int uPinId, byte[] pin) throws InterruptedException, AKeyException {
        command(INS_VERIFY, 0, pin);
    }

    @Override
    public void changePin(int DwPinId, byte[] oldPin, byte[] newPin) throws InterruptedException, AKeyException {
        byte[] data = new byte[1 + oldPin.length + newPin.length];
        data[0] = (byte) oldPin.length;
        System.arraycopy(oldPin, 0, data, 1, oldPin.length);
        System.arraycopy(newPin, 0, data, 1 + oldPin.length, newPin.length);
        command(INS_CHANGE, 0, data);
    }
}
