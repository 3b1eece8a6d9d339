package com.veldafen.bean.config;

public class FormItemInfo {

    public java.lang.String getKey() { return null; }
}
