package com.veldafen.bean;

public class RegisterUserInfoWrapper {

    public com.veldafen.bean.AttachUserResult getData() { return null; }
}
