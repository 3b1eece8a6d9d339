package com.veldafen.bean;

public class IXMResult {

    public int getStatus() { return 0; }

    public java.lang.String getTelephone() { return null; }

    public java.lang.String getUserGroupText() { return null; }
}
