package com.veldafen.guardcloud.wxapi;

import base.BaseDto;

import json.JsonFieldName;

public class WXAuthDto extends BaseDto {

    @JsonFieldName("token")
    private String token;
    @JsonFieldName("isBind")
    private boolean isBind;

    @JsonFieldName("isTourist")
    private boolean isTourist;

    public String getToken() {
        return token;
    }

    public boolean isBind() {
        return isBind;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTourist(boolean tourist) {
        isTourist = tourist;
    }

    @Override
    public String toString() {
        return "{" +
                "\"isBind\":" + isBind +
                ", \"token\":\"" + token + '\"' +
                ", \"isTourist\":" + isTourist +
                '}';
    }
}
