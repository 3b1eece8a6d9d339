/*
 * Stand-in for the Baidu OCR token answer (com.baidu.aip.ocr, not served): the token the OCR
 * calls send.
 */
package com.baidu.aip.ocr;

public class SjBaiduOcrAccessToken {
    private String access_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
