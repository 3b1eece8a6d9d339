package com.veldafen.guardcloud.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import cn.hutool.core.lang.Filter;

/**
 * Hex 编码工具
 */
public abstract class HexStringUtils {

    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    public static byte[] hexStringToBytes(String hex) {
        return hexToBytes(hex);
    }

    @org.jetbrains.annotations.Nullable
    public static byte[] hexToBytes(@org.jetbrains.annotations.Nullable CharSequence hex) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        try {
            hex = removeBlankChars(hex);
            int length = hex.length();
            boolean odd = (length & 1) != 0;
            if (odd) {
                hex = "0" + hex;
                length = hex.length();
            }

            byte[] bytes = new byte[length >> 1];
            for (int i = 0, j = 0; i < length; ) {
                int high = hexDigitValue(hex.charAt(i), i) << 4;
                i++;
                int low = hexDigitValue(hex.charAt(i), i);
                i++;
                int value = (high | low);
                bytes[j++] = (byte) (value & 0xFF);
            }
            return bytes;
        } catch (Exception ignore) {
        }
        return null;
    }

    public static String removeBlankChars(CharSequence c) {
        return filterChars(c, s -> isNotBlank((Character) s));
    }

    public static String filterChars(CharSequence c, Filter filter) {
        if (c != null && filter != null) {
            int len = c.length();
            char ch;
            StringBuilder s = new StringBuilder(len);
            for (int i = 0; i < len; i++) {
                ch = c.charAt(i);
                if (filter.accept(ch)) {
                    s.append(ch);
                }
            }
            return s.toString();
        } else {
            return toStringOrNull(c);
        }
    }

    public static String toStringOrNull(@org.jetbrains.annotations.Nullable CharSequence cs) {
        return cs == null ? null : cs.toString();
    }

    public static boolean isNotBlank(Character c) {
        return !isBlankCharacter(c);
    }

    public static boolean isBlankCharacter(char c) {
        return isBlankCodePoint(c);
    }

    public static boolean isBlankCodePoint(int c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\uFEFF' || c == '\u202A' || c == '\u0000';
    }

    public static int hexDigitValue(char hexChar, int index) throws IllegalAccessException {
        int value = Character.digit(hexChar, 16);
        if (value < 0) {
            throw new IllegalAccessException("Illegal hexadecimal character {" + hexChar + "} at index {" + index + "}");
        }
        return value;
    }

    /**
     * dp转px
     * @param dpValue dp值
     * @return 转换后px值
     */
    public static int dpToPx(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
