package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

import x1.c_2;

/**
 * Result of binding a device: a token plus a password state flag, both kept as Strings.
 */
public class BindDeviceDto extends BaseDto {
    /**
     * Each field carries a c_2 annotation with a name equal to the field name. Renaming a field
     * therefore leaves that annotation value to change on its own.
     */
    @c_2("passwordState")
    private String passwordState;
    @c_2("token")
    private String token;

    public String getPasswordState() {
        return passwordState;
    }

    public String getToken() {
        return token;
    }

    public void setPasswordState(String passwordState) {
        this.passwordState = passwordState;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Prints token before passwordState. Values are quoted without escaping, and null prints as
     * "null".
     */
    @Override
    public String toString() {
        return "{" +
                "\"token\":\"" + token + '\"' + "," +  " \"passwordState\":\"" + passwordState + '\"' +
                '}';
    }
}
