package com.veldafen.bean;

public class PoliceKeyValue {

    public java.lang.String getKey() { return null; }

    public java.lang.String getValue() { return null; }
}
