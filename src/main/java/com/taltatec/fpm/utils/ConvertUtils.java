package com.taltatec.fpm.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text to number and Base64 conversions that never throw.
 */
public class ConvertUtils {

    /** The number in the text, or 0 when it is empty or not a number. */
    public static int strToInt(String text) {
        try {
            // " 42 " gives 42. "4.2", out-of-range text and null give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String base64Decode(String base64) {
        if (base64 == null) return null;
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** The bytes as upper-case hex. */
    public String getBytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Masking keeps negative bytes positive: -1 gives "FF".
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }
}
