/*
 * Request body for binding a trusted device. It sends the phone number, the SMS verification code
 * and a work id, all as strings, each with a getter and setter.
 */
package com.veldafen.guardcloud.bean.request;

import base.BaseDto;

/**
 * 绑定可信设备
 */
public class BindDeviceRequest extends BaseDto {
    private String phone;
    private String smsCode;
    private String workId;

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getWorkId() {
        return this.workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
