/*
 * Holds registration values: phone number, SMS code, and a captcha with its checkKey, plus
 * clientType preset to "3" as in the login and SMS code requests. All are strings passed through
 * plain accessors with no format checks.
 */
package com.veldafen.guardcloud.bean.request;

import base.BaseDto;

public class RegisterRequest extends BaseDto {
    private String captcha;
    private String checkKey;
    /**
     * Every new instance starts with this value, and setClientType replaces it.
     */
    private String clientType = "3";
    private String phone;
    private String smsCode;

    public String getCaptcha() {
        return this.captcha;
    }

    public String getCheckKey() {
        return this.checkKey;
    }

    public String getClientType() {
        return this.clientType;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getSmsCode() {
        return this.smsCode;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * Quoted values in the order captcha, checkKey, phone, smsCode, clientType, so a null prints
     * as the quoted text null.
     */
    public String toString() {
        return "{\"captcha\":\"" + this.captcha + '\"' + ", \"checkKey\":\"" + this.checkKey + '\"' + ", \"phone\":\"" + this.phone + '\"' + ", \"smsCode\":\"" + this.smsCode + '\"' + ", \"clientType\":\"" + this.clientType + '\"' + '}';
    }
}
