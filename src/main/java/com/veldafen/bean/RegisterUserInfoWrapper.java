/*
 * Wraps one RegisterUserInfoData under a field named data, returned as is.
 */
package com.veldafen.bean;

public class RegisterUserInfoWrapper {

    private com.veldafen.bean.RegisterUserInfoData data;

    public com.veldafen.bean.RegisterUserInfoData getData() { return data; }
}
