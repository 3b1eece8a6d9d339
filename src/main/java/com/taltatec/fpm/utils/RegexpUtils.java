/*
 * Validates and parses user-entered strings. It extracts an IPv4 address and port from a URL,
 * checks a mobile number's format, and passes ID-card checks to IdCardValidator. It also keeps a
 * private weighted checksum over 18 characters.
 */
package com.taltatec.fpm.utils;

import android.text.TextUtils;

import com.dilusense.customkeyboard.util.IdCardValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式相关工具类.
 */
public class RegexpUtils {

    /**
     * Matches any single character other than a digit, X or x.
     */
    public static final String ID_CARD_REGEXP_CHARS = "[^Xx0-9]";

    private static int []idCardWeights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static String[] getIpPort(String url){
        if(!TextUtils.isEmpty(url)){
            Pattern pt = Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+)\\:(\\d+)");
            Matcher match = pt.matcher(url);
            if(match.find()) {
                String s = match.group();
                return s.split(":");
            }
        }
        return null;
    }

    public static boolean isMobileVaild(String mobile){
        // A null or empty number counts as valid; otherwise it needs exactly 11 digits starting
        // with 1.
        if(TextUtils.isEmpty(mobile) 
           ||
           mobile.matches("[1]\\d{10}")){
            return true;
        }
        return false;
    }

    public static boolean isIdCardVaild(String idCard){
        return new IdCardValidator().validate(idCard);
    }

    private static boolean checkIdCarVerifyCode18(String idCard) {
        char[] chars = idCard.toCharArray();
        int sum = 0;
        // The first 17 characters are weighted and summed, so the input needs at least 18
        // characters.
        for (int j = 0; j < idCardWeights.length; j++) {
            int i = chars[j] - '0';
            sum += i * idCardWeights[j];
        }

        char[] verifyCode = "10X98765432".toCharArray();
        // sum % 11 is in the range 0 to 10, which indexes the 11-character table; the result must
        // equal character 17.
        int mode = sum % 11;
        char verifyCodeChar = verifyCode[mode];

        return chars[17] == verifyCodeChar ? true : false;
    }
 
}
