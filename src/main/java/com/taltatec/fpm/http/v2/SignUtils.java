/*
 * Signs request data: getSign joins the app key, data, timestamp and app secret with & separators.
 * It returns the MD5Utils.to32MD5String digest of that text in lowercase.
 */
package com.taltatec.fpm.http.v2;

import com.taltatec.fpm.utils.MD5Utils;

public class SignUtils {
    private static final String AppKey = "YOUR_APP_KEY";
    private static final String AppSecret = "YOUR_APP_SECRET";
    private static final String NewAPIPassword = "YOUR_API_PASSWORD";

    public static String getSign(String data, String timeStamp) {
        String SignData = String.format("%s&data=%s&timeStamp=%s&%s", AppKey, data, timeStamp, AppSecret);
        return MD5Utils.to32MD5String(SignData).toLowerCase();
    }
}
