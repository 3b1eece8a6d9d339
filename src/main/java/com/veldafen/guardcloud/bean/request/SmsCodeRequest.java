/*
 * Holds the values for requesting an SMS code: a mobile number, an smsmode string, and a captcha
 * with its checkKey, with clientType preset to "3". Nothing here checks the number or limits
 * smsmode, and values pass through the accessors unchanged.
 */
package com.veldafen.guardcloud.bean.request;

import base.BaseDto;

public class SmsCodeRequest extends BaseDto {
    private String captcha;
    private String checkKey;
    private String clientType = "3";
    /**
     * This field is named mobile, while RegisterRequest uses phone, so the key differs between the
     * two requests.
     */
    private String mobile;
    private String smsmode;

    public String getCaptcha() {
        return this.captcha;
    }

    public String getCheckKey() {
        return this.checkKey;
    }

    public String getClientType() {
        return this.clientType;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getSmsmode() {
        return this.smsmode;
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsmode(String smsmode) {
        this.smsmode = smsmode;
    }

    /**
     * Every value is quoted, so an unset field shows as the quoted text null.
     */
    public String toString() {
        return "{\"captcha\":\"" + this.captcha + '\"' + ", \"checkKey\":\"" + this.checkKey + '\"' + ", \"clientType\":\"" + this.clientType + '\"' + ", \"mobile\":\"" + this.mobile + '\"' + ", \"smsmode\":\"" + this.smsmode + '\"' + '}';
    }
}
