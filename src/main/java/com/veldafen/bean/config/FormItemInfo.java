package com.veldafen.bean.config;

public class FormItemInfo {

    private java.lang.String key;

    public java.lang.String getKey() { return key; }
}
