/*
 * Result of an SMS registration, carrying only the token the server returned.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

/**
 * 短信注册结果
 */
public class RegisterDto extends BaseDto {
    private String token;

    public String getToken() {
        return token;
    }
}
