package com.veldafen.bean;

public class BelongTraffic {

    public java.lang.String getCode() { return null; }

    public java.lang.String getName() { return null; }
}
