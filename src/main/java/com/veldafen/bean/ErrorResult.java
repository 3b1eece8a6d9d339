package com.veldafen.bean;

public class ErrorResult {

    private java.lang.String code;
    private java.lang.String msg;

    public java.lang.String getCode() { return code; }

    public java.lang.String getMsg() { return msg; }

    public void setMsg(java.lang.String a0) { this.msg = a0; }
}
