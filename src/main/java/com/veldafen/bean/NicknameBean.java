package com.veldafen.bean;

public class NicknameBean {

    public java.lang.String getLogo() { return null; }

    public java.lang.String getNickname() { return null; }

    public java.lang.String getSignature() { return null; }
}
