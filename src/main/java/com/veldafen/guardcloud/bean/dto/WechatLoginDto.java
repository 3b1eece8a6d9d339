/*
 * Result of the authorization login: the session token, plus flags for whether the account is
 * bound and whether this is a tourist login.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

/**
 * 微信授权登录结果
 */
public class WechatLoginDto extends BaseDto {
    private boolean bind;
    private boolean tourist;
    private String token;

    public boolean isBind() {
        return bind;
    }

    public boolean isTourist() {
        return tourist;
    }

    public String getToken() {
        return token;
    }
}
