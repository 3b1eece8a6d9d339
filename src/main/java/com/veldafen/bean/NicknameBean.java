package com.veldafen.bean;

public class NicknameBean {

    private java.lang.String logo;
    private java.lang.String nickname;
    private java.lang.String signature;

    public java.lang.String getLogo() { return logo; }

    public java.lang.String getNickname() { return nickname; }

    public java.lang.String getSignature() { return signature; }
}
