/*
 * Stand-in for the custom keyboard library's IDCardUtil (com.dilusense.customkeyboard, not served).
 */
package com.dilusense.customkeyboard.util;

public class IDCardUtil {

    public boolean isValid(String idCard) {
        return new IdCardValidator().validate(idCard);
    }
}
