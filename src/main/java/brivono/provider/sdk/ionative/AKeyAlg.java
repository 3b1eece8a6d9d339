package brivono.provider.sdk.ionative;

import java.io.ByteArrayOutputStream;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric algorithms used by the comm layer: DES / DES-EDE ciphers and the retail MAC. Mode
 * flags: without ENCRYPT the call decrypts; NOPADDING leaves the data unpadded.
 */
public class AKeyAlg {
    public static final int DECRYPT = 0;
    public static final int ENCRYPT = 1;
    public static final int NOPADDING = 2;

    /**
     * "DES-ECB" or "DES-EDE" (ECB), or "DES-CBC" / "DES-EDE-CBC" with iv. An 8-byte key is single
     * DES, a 16-byte key is two-key triple DES.
     */
    public static byte[] Cipher(String alg, byte[] key, byte[] iv, int mode, byte[] data) throws Exception {
        // Only the suffix picks the mode: any name ending in CBC is CBC, anything else ECB.
        boolean cbc = alg.toUpperCase().endsWith("CBC");
        // The key length picks DES or DESede, not the name: any length but 8 goes to DESede.
        boolean des = key.length == 8;
        String name = (des ? "DES" : "DESede") + (cbc ? "/CBC/" : "/ECB/")
                + ((mode & NOPADDING) != 0 ? "NoPadding" : "PKCS5Padding");
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(name);
        int op = (mode & ENCRYPT) != 0 ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE;
        SecretKeySpec spec = new SecretKeySpec(des ? key : desEdeKey(key), des ? "DES" : "DESede");
        if (cbc) {
            // A null iv in CBC mode becomes eight zero bytes.
            c.init(op, spec, new IvParameterSpec(iv != null ? iv : new byte[8]));
        } else {
            c.init(op, spec);
        }
        return c.doFinal(data);
    }

    /**
     * JCE's DESede takes 24 bytes: a 16-byte key K1K2 becomes K1K2K1 (two-key triple DES). Other
     * lengths pass through as they are.
     */
    private static byte[] desEdeKey(byte[] key) {
        if (key.length != 16) {
            return key;
        }
        byte[] k = new byte[24];
        System.arraycopy(key, 0, k, 0, 16);
        System.arraycopy(key, 0, k, 16, 8);
        return k;
    }

    public static class Mac {
        /**
         * ANSI X9.19 retail MAC over data padded with 0x80 and zeros: DES-CBC with the key's first
         * half, the last block then decrypted with the second half and encrypted with the first.
         */
        public static byte[] clacMac(byte[] key, byte[] data) throws Exception {
            ByteArrayOutputStream padded = new ByteArrayOutputStream();
            padded.write(data);
            padded.write(0x80);
            // 0x80 is always added, so 5 bytes of data pad to 8, and 8 bytes pad to 16.
            while (padded.size() % 8 != 0) {
                padded.write(0);
            }
            // The key must hold at least 8 bytes, or the copy throws.
            byte[] k1 = new byte[8];
            System.arraycopy(key, 0, k1, 0, 8);
            // NOPADDING because the data is already a whole number of blocks; the iv is zero.
            byte[] cbc = Cipher("DES-CBC", k1, new byte[8], ENCRYPT | NOPADDING, padded.toByteArray());
            byte[] last = new byte[8];
            System.arraycopy(cbc, cbc.length - 8, last, 0, 8);
            // A key shorter than 16 bytes gives the plain CBC-MAC last block.
            if (key.length >= 16) {
                byte[] k2 = new byte[8];
                System.arraycopy(key, 8, k2, 0, 8);
                last = Cipher("DES-ECB", k2, null, DECRYPT | NOPADDING, last);
                last = Cipher("DES-ECB", k1, null, ENCRYPT | NOPADDING, last);
            }
            return last;
        }
    }
}
