/*
 * Converts between text and Base64 through UTF-8 bytes, passing null through unchanged.
 */
package com.taltatec.fpm.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, without line breaks.
 */
public class Base64Utils {

    public static String encode(String text) {
        if (text == null) return null;
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String base64) {
        if (base64 == null) return null;
        // DEFAULT accepts input with line breaks. Malformed Base64 makes Base64.decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
