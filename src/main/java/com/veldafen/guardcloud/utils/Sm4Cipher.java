/*
 * Lazily created singleton that decrypts Base64 text with SM4 in CBC mode with PKCS5 padding
 * through the Bouncy Castle provider. The first getInstance call registers a fresh
 * BouncyCastleProvider under the name BC. initCiphers must then be called with a hex key before
 * decrypt, because decrypt uses decryptCipher directly. The key string is turned into bytes by
 * HexStringUtils.
 */
package com.veldafen.guardcloud.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * SM4加密算法
 */
public class Sm4Cipher {

    public static volatile Sm4Cipher INSTANCE;
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    /**
     * Double-checked locking on the volatile INSTANCE ensures at most one object is constructed
     * across threads.
     */
    public static Sm4Cipher getInstance() {
        if (INSTANCE == null) {
            synchronized (Sm4Cipher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Sm4Cipher();
                    // Removing any installed BC provider first matters because
                    // Security.addProvider does nothing when a provider with the same name already
                    // exists.
                    Security.removeProvider("BC");
                    Security.addProvider(new BouncyCastleProvider());
                }
            }
        }
        return INSTANCE;
    }

    public void initCiphers(String key) {
        try {
            // SM4密钥
            byte[] sm4Key = HexStringUtils.hexStringToBytes(key);
            // Each cipher is built only while still null, so later calls with a different key
            // leave the existing ciphers unchanged.
            if (encryptCipher == null) {
                SecretKeySpec keySpec = new SecretKeySpec(sm4Key, "SM4");
                encryptCipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "BC");
                encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(sm4Key));
            }
            if (decryptCipher == null) {
                SecretKeySpec keySpec = new SecretKeySpec(sm4Key, "SM4");
                decryptCipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "BC");
                decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(sm4Key));
            }
        } catch (Exception e) {
            // Any failure, such as a null key from empty hex or a key of the wrong length,
            // surfaces as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public String decrypt(String encrypted) {
        try {
            // Input must be Base64 without line breaks; the plaintext bytes are read as UTF-8.
            byte[] decrypted = decryptCipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.info(ErrorUtils.toStackTrace(e));
        }
        // Any failure, such as bad Base64, wrong padding or decryptCipher still null, is logged
        // and yields an empty string instead of throwing.
        return "";
    }

}
