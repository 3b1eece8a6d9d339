/*
 * Holds a login response as five strings (name, passwordState, token, trustedDeviceState and
 * workId) with plain accessors and JSON-shaped toString output. The state fields are kept as raw
 * strings; this class does not interpret them.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

public class LoginDto extends BaseDto {

    private String name;
    private String passwordState;
    private String token;
    private String trustedDeviceState;
    private String workId;

    public String getName() {
        return name;
    }

    public String getPasswordState() {
        return passwordState;
    }

    public String getToken() {
        return token;
    }

    public String getTrustedDeviceState() {
        return trustedDeviceState;
    }

    public String getWorkId() {
        return workId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswordState(String passwordState) {
        this.passwordState = passwordState;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrustedDeviceState(String trustedDeviceState) {
        this.trustedDeviceState = trustedDeviceState;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    @Override
    public String toString() {
        // Prints all five fields with token first, each quoted, so a null shows as "null" inside
        // quotes.
        return "{" +
                "\"token\":\"" + token + '\"' +
                ", \"name\":\"" + name + '\"' +
                ", \"trustedDeviceState\":\"" + trustedDeviceState + '\"' +
                ", \"passwordState\":\"" + passwordState + '\"' +
                ", \"workId\":\"" + workId + '\"' +
                '}';
    }
}
