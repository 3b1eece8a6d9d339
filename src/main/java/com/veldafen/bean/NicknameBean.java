/*
 * Read-only nickname, signature and logo, the logo held as an int and 0 until set.
 */
package com.veldafen.bean;

public class NicknameBean {

    private int logo;
    private java.lang.String nickname;
    private java.lang.String signature;

    public int getLogo() { return logo; }

    public java.lang.String getNickname() { return nickname; }

    public java.lang.String getSignature() { return signature; }
}
