/*
 * Computes the MD5 digest of a string's bytes, encoded with the platform default charset, and
 * renders it as text in several forms: 32 lowercase hex characters (built two different ways), the
 * middle 16 of those, or a base-36 number. The methods share no state; to16MD5String builds on
 * to32MD5String, and toMD5String builds on toMD5Bytes. On a missing algorithm, encryptData returns
 * null, to32MD5String and to16MD5String return an empty string, and toMD5Bytes returns null.
 */
package com.taltatec.fpm.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能描述:md5加密工具类
 */

public final class MD5Utils {

    private static final String HASH_ALGORITHM = "MD5";
    /**
     * 36 is the largest radix BigInteger.toString accepts, so the output uses digits and letters a
     * to z.
     */
    private static final int RADIX = 10 + 26; // 10 digits + 26 letters

    public static  String encryptData(String data) {
        char[] hexDigits = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = data.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance(HASH_ALGORITHM);
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // A byte is sign-extended to int before the shift, so the mask keeps only the high
                // nibble: 0xAB becomes 0xFFFFFFAB, and shifting and masking gives 0xA.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toMD5String(String realString) {
        byte[] bytes = toMD5Bytes(realString.getBytes());
        // The digest is read as a signed two's-complement number and abs drops the sign, so
        // leading zeros vanish and the output length varies.
        BigInteger bi = new BigInteger(bytes);
        return bi.abs().toString(MD5Utils.RADIX);
    }

    private static byte[] toMD5Bytes(byte[] array) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
            md.update(array);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {

        }
        return digest;
    }

    /**
     * 32位小写
     * @param string
     * @return
     */
    public static String to32MD5String(String string){
        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            messageDigest.update(string.getBytes());
            StringBuffer hexString = new StringBuffer();
            byte[] hash = messageDigest.digest();
            for (int i = 0; i < hash.length; i++) {
                // toHexString writes a value below 16 as a single digit, so a zero is prepended to
                // keep two characters per byte: 0x0a gives "0a".
                if ((0xff & hash[i]) < 0x10) {
                    hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;

    }

    /**
     * 16位小写
     * @param string
     * @return
     */
    public static String to16MD5String(String string){
        String md5 = "";
        try {
            String str = to32MD5String(string);
            // Characters 8 to 23 of the hex string are digest bytes 4 to 11; an empty input string
            // throws here and is caught, so the method returns "".
            md5 = str.substring(8,24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;

    }

}
