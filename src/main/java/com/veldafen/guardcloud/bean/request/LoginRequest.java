/*
 * Collects login values (username, password, and a captcha with its checkKey) and adds two preset
 * values. clientType starts as "3", and deviceNo is read from AppUtils.getAndroidId() when the
 * object is built. Setters can replace either preset.
 */
package com.veldafen.guardcloud.bean.request;

import com.veldafen.guardcloud.utils.AppUtils;

import base.BaseDto;

public class LoginRequest extends BaseDto {
    private String captcha;
    private String checkKey;
    /**
     * Every new instance starts with "3", the same literal RegisterRequest and SmsCodeRequest use.
     */
    private String clientType = "3";
    /**
     * Evaluated once per construction, so whatever AppUtils.getAndroidId() returns at that moment
     * is kept for the object's life unless setDeviceNo replaces it.
     */
    private String deviceNo = AppUtils.getAndroidId();
    private String password;
    private String username;

    public String getCaptcha() {
        return this.captcha;
    }

    public String getCheckKey() {
        return this.checkKey;
    }

    public String getClientType() {
        return this.clientType;
    }

    public String getDeviceNo() {
        return this.deviceNo;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUsername() {
        return this.username;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * All six values appear in the output, the password included, each quoted so that a null shows
     * as the text null.
     */
    public String toString() {
        return "{\"username\":\"" + this.username + '\"' + ", \"password\":\"" + this.password + '\"' + ", \"captcha\":\"" + this.captcha + '\"' + ", \"checkKey\":\"" + this.checkKey + '\"' + ", \"clientType\":\"" + this.clientType + '\"' + ", \"deviceNo\":\"" + this.deviceNo + '\"' + '}';
    }
}
