/*
 * Request body for resetting a forgotten password: the mobile number, the SMS verification code
 * and the new password, each a plain string with a getter and setter.
 */
package com.veldafen.guardcloud.bean.request;

import base.BaseDto;

/**
 * 忘记密码
 */
public class ForgetPwdRequest extends BaseDto {
    private String mobile;
    private String smsCode;
    private String password;

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
