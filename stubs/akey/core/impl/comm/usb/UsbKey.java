/*
 * Stand-in for a USB key on the vendor's USB link: a token, not rebuilt, that keeps a serial number,
 * a PIN with its tries, written parameters, an RSA key pair and a certificate made for it, and
 * answers the commands the token layer sends (verify and change the PIN, read and write parameters,
 * read the certificate, sign and decrypt with its private key).
 */
package akey.core.impl.comm.usb;

import android.content.Context;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import brivono.provider.sdk.device.DeviceBase;
import brivono.provider.sdk.device.DeviceProperty;
import brivono.provider.sdk.device.IDeviceInterface;
import brivono.provider.sdk.device.IDeviceListener;
import brivono.provider.sdk.device.IDeviceProperty;
import brivono.provider.sdk.io.AKeyException;

public class UsbKey extends DeviceBase {
    public static final int INS_SELECT = 0xA4, INS_READ_PARAM = 0xCA, INS_WRITE_PARAM = 0xDA,
            INS_VERIFY = 0x20, INS_CHANGE = 0x24, INS_SIGN = 0x2A, INS_DECRYPT = 0x2C,
            INS_READ_CERT = 0xB0, INS_GET_RESPONSE = 0xC0, INS_PRESS_KEY = 0xE8, INS_CHALLENGE = 0x84;
    public static final int PARAM_SN = 2, PARAM_PIN_STATE = 7;

    public final String sn;
    public byte[] pin;
    public final int maxTries;
    public int triesLeft;
    public boolean verified;
    public boolean opened;
    public final Map<Integer, byte[]> params = new HashMap<>();
    public final KeyPair keyPair;
    public final X509Certificate certificate;
    public byte[] lastResult;

    public UsbKey(Context context, String sn, String pin, int maxTries, String holder) throws Exception {
        super(context, 0);
        this.sn = sn;
        this.pin = pin.getBytes();
        this.maxTries = maxTries;
        this.triesLeft = maxTries;
        params.put(PARAM_SN, sn.getBytes());
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keyPair = gen.generateKeyPair();
        X500Name name = new X500Name("CN=" + holder + ",SERIALNUMBER=" + sn);
        long now = System.currentTimeMillis();
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                new BigInteger(64, new SecureRandom()), new Date(now - 86400000L), new Date(now + 365 * 86400000L),
                name, keyPair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        addInterface(new KeyInterface());
        connectState = IDeviceListener.STATE_DISCONNECTED;
    }

    @Override
    public void config(DeviceProperty property) {
        property.setName("USB Key " + sn);
        property.setType(IDeviceProperty.PROPERTY_TYPE_USB);
        property.setAddress("/dev/bus/usb/" + sn);
        property.setPid(0x0401);
    }

    @Override
    public byte[] test() throws AKeyException {
        return interfaces.get(0).transmit(new byte[]{(byte) 0x80, (byte) INS_CHALLENGE, 0, 0, 0, 0, 20});
    }

    @Override
    public void release() {
        disConnect();
    }

    @Override
    public void disConnect() {
        opened = false;
        verified = false;
    }

    /** One command: CLA INS P1 P2 00 Lhi Llo data; the answer is the data followed by SW1 SW2. */
    public synchronized byte[] process(byte[] apdu) {
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        byte[] data = apdu.length > 7 ? Arrays.copyOfRange(apdu, 7, apdu.length) : new byte[0];
        try {
            switch (ins) {
                case INS_SELECT:
                case INS_PRESS_KEY:
                    return sw(null, 0x9000);
                case INS_CHALLENGE: {
                    byte[] r = new byte[apdu[6] & 0xFF];
                    new SecureRandom().nextBytes(r);
                    return sw(r, 0x9000);
                }
                case INS_READ_PARAM: {
                    int type = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
                    if (type == PARAM_PIN_STATE) {
                        return sw(new byte[]{0, (byte) maxTries, (byte) triesLeft, 0x01}, 0x9000);
                    }
                    byte[] value = params.get(type);
                    return sw(value != null ? value : new byte[0], 0x9000);
                }
                case INS_WRITE_PARAM: {
                    int type = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
                    if (type == PARAM_SN || type == PARAM_PIN_STATE) {
                        return sw(null, 0x6985);
                    }
                    params.put(type, Arrays.copyOfRange(data, 4, data.length));
                    return sw(null, 0x9000);
                }
                case INS_VERIFY:
                    return sw(null, checkPin(data));
                case INS_CHANGE: {
                    int oldLen = data[0] & 0xFF;
                    int status = checkPin(Arrays.copyOfRange(data, 1, 1 + oldLen));
                    if (status == 0x9000) {
                        pin = Arrays.copyOfRange(data, 1 + oldLen, data.length);
                    }
                    return sw(null, status);
                }
                case INS_READ_CERT:
                    return sw(certificate.getEncoded(), 0x9000);
                case INS_SIGN: {
                    if (!verified) {
                        return sw(null, 0x6985);
                    }
                    Signature s = Signature.getInstance(p1 == 1 ? "SHA1withRSA" : "SHA256withRSA");
                    s.initSign(keyPair.getPrivate());
                    s.update(data);
                    lastResult = s.sign();
                    return sw(lastResult, 0x9000);
                }
                case INS_DECRYPT: {
                    if (!verified) {
                        return sw(null, 0x6985);
                    }
                    Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    c.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                    return sw(c.doFinal(data), 0x9000);
                }
                case INS_GET_RESPONSE:
                    return lastResult != null ? sw(lastResult, 0x9000) : sw(null, 0x6A88);
                default:
                    return sw(null, 0x6D00);
            }
        } catch (Exception e) {
            return sw(null, 0x6F00);
        }
    }

    private int checkPin(byte[] given) {
        if (triesLeft <= 0) {
            return 0x6983;
        }
        if (Arrays.equals(pin, given)) {
            triesLeft = maxTries;
            verified = true;
            return 0x9000;
        }
        verified = false;
        triesLeft--;
        return triesLeft == 0 ? 0x6983 : 0x63C0 | triesLeft;
    }

    private static byte[] sw(byte[] data, int sw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data != null) {
            out.write(data, 0, data.length);
        }
        out.write(sw >> 8);
        out.write(sw & 0xFF);
        return out.toByteArray();
    }

    /** The key's one USB (CCID) interface. */
    public class KeyInterface implements IDeviceInterface {
        @Override
        public void init() throws AKeyException {
            if (connectState != IDeviceListener.STATE_CONNECTED) {
                throw new AKeyException(AKeyException.AKEY_COMM_UNPLUGIN_DEVICE);
            }
            opened = true;
        }

        @Override
        public void release() {
            disConnect();
        }

        @Override
        public void disConnect() {
            UsbKey.this.disConnect();
        }

        @Override
        public boolean checkDevice() {
            return connectState == IDeviceListener.STATE_CONNECTED;
        }

        @Override
        public byte[] transmit(byte[] indata) throws AKeyException {
            if (connectState != IDeviceListener.STATE_CONNECTED) {
                throw new AKeyException(AKeyException.AKEY_COMM_UNPLUGIN_DEVICE);
            }
            if (!opened) {
                throw new AKeyException(AKeyException.AKEY_RV_COMM_WRONG_STAT);
            }
            return process(indata);
        }

        @Override
        public int getInterfaceClass() {
            return DEVICE_CLASS_USB_CCID;
        }

        @Override
        public long getNativeObj() {
            return System.identityHashCode(this);
        }
    }
}
