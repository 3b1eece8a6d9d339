/*
 * Holds one key and value pair as two independent strings; neither setter checks for null or empty
 * text, and nothing ties the value to the key.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjCodeEntity {
    private String codeKey;
    private String codeValue;

    public String getCodeKey() {
        return codeKey;
    }

    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

}
