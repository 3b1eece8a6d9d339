package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

import com.google.gson.annotations.SerializedName;

/**
 * Result of binding a device: a token plus a password state flag, both kept as Strings.
 */
public class BindDeviceDto extends BaseDto {
    /**
     * Each field carries a SerializedName annotation with a name equal to the field name. Renaming a field
     * therefore leaves that annotation value to change on its own.
     */
    @SerializedName("passwordState")
    private String passwordState;
    @SerializedName("token")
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
