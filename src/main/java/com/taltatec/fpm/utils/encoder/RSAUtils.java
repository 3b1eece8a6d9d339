/*
 * Encrypts UTF-8 text with an RSA public key given as Base64 X.509 bytes and returns the
 * ciphertext as single-line Base64.
 */
package com.taltatec.fpm.utils.encoder;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's Base64 X.509 public key, PKCS#1 padding; the result is Base64.
 */
public class RSAUtils {

    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding caps the input at the key size minus 11 bytes, which is 245
            // bytes for a 2048-bit key. Longer text fails in doFinal.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null argument or an unreadable key, comes out as this one
            // unchecked exception.
            throw new IllegalArgumentException("RSA encryption failed", e);
        }
    }
}
