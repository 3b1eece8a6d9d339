package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

import x1.c_2;

/**
 * Result of binding a phone: a registration flag kept as a String, plus a token.
 */
public class BindPhoneDto extends BaseDto {
    /**
     * The annotation value matches the field name. If a field is renamed, the annotation value
     * must be kept in step with it by hand.
     */
    @c_2("isRegisterPhone")
    private String isRegisterPhone;
    @c_2("token")
    private String token;

    public String getIsRegisterPhone() {
        return isRegisterPhone;
    }

    public String getToken() {
        return token;
    }

    public void setIsRegisterPhone(String isRegisterPhone) {
        this.isRegisterPhone = isRegisterPhone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Prints isRegisterPhone, then token. Values are quoted without escaping, and a null value
     * shows as "null" in quotes.
     */
    @Override
    public String toString() {
        return "{" +
                "\"isRegisterPhone\":\"" + isRegisterPhone + '\"' + "," +
                " \"token\":\"" + token + '\"' +
                '}';
    }
}
