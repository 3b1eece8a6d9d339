/*
 * Carries isRegisterPhone and token as Strings, and its SerializedName annotations fix the keys
 * Gson reads and writes for them.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

import com.google.gson.annotations.SerializedName;

public class BindPhoneDto extends BaseDto {
    @SerializedName("isRegisterPhone")
    private String isRegisterPhone;
    @SerializedName("token")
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

    @Override
    public String toString() {
        // Quotes each value with no escaping, so a field that is still null prints as "null".
        return "{" +
                "\"isRegisterPhone\":\"" + isRegisterPhone + '\"' + "," +
                " \"token\":\"" + token + '\"' +
                '}';
    }
}
