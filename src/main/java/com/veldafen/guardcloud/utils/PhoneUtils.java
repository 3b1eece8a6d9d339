/*
 * Static format checks for form input: phone number, password length, identity card number and
 * non-blank text. Each returns false for null.
 */
package com.veldafen.guardcloud.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public abstract class PhoneUtils {
    /**
     * Eleven digits: 1, then one digit from 3 to 9, then nine more. A number whose second digit is
     * 2 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Either 15 digits, or 17 digits followed by a digit or X (any case); only the format is
     * checked.
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isPhoneNumber(CharSequence text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isValidPhone(CharSequence text) {
        return isPhoneNumber(text);
    }

    public static boolean isMobile(CharSequence text) {
        return isPhoneNumber(text);
    }

    /**
     * 密码规则：至少 6 位（与 FPM 修改密码的规则相同）
     */
    public static boolean isPasswordValid(CharSequence text) {
        // Only the length is checked: any six characters pass.
        return text != null && text.length() >= 6;
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加一位数字/X
     */
    public static boolean isValidIdCard(CharSequence text) {
        return text != null && ID_CARD.matcher(text).matches();
    }

    /**
     * 已填写：非空且不全是空白
     */
    public static boolean isValid(CharSequence text) {
        // Text made only of spaces is not valid.
        return text != null && text.toString().trim().length() > 0;
    }
}
