/*
 * Stand-in for the vendor's native PIN cipher (the vendor library's matrix crypt behind AKeyCMatrix): keeps a
 * typed PIN encrypted in memory with an AES key made for this process.
 */
package crypt.core.pin.matrix;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IPinCrypt;

public class MatrixPinCrypt implements IPinCrypt {
    private static MatrixPinCrypt instance;
    private final SecretKey key;

    private MatrixPinCrypt() throws Exception {
        KeyGenerator gen = KeyGenerator.getInstance("AES");
        gen.init(128);
        key = gen.generateKey();
    }

    public static synchronized IPinCrypt getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new MatrixPinCrypt();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private byte[] run(int mode, byte[] bytes) throws AKeyException {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, key);
            return c.doFinal(bytes);
        } catch (Exception e) {
            throw new AKeyException(AKeyException.AKEY_RV_TOKEN_INVALID_DATA);
        }
    }

    @Override
    public byte[] encrypt(byte[] bytes) throws AKeyException {
        return run(Cipher.ENCRYPT_MODE, bytes);
    }

    @Override
    public byte[] decrypt(byte[] bytes) throws AKeyException {
        return run(Cipher.DECRYPT_MODE, bytes);
    }
}
