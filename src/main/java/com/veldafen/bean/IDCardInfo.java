package com.veldafen.bean;

public class IDCardInfo {

    public java.lang.String getAddress() { return null; }

    public java.lang.String getName() { return null; }

    public java.lang.String getNumber() { return null; }
}
