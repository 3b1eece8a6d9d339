package com.veldafen.bean;

public class ErrorResult {

    public java.lang.String getCode() { return null; }

    public java.lang.String getMsg() { return null; }
}
