package com.veldafen.bean;

public class LoginResult {

    public com.veldafen.bean.AttachUserResult getData() { return null; }
}
