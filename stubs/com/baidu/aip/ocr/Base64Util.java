/*
 * Stand-in for the Baidu OCR sample's Base64Util (com.baidu.aip.ocr, not served).
 */
package com.baidu.aip.ocr;

import java.util.Base64;

public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
