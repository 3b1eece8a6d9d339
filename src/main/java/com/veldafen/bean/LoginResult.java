/*
 * Read-only login answer: a success flag, a code and message, a token, and a data object of type
 * AttachUserResult. The flag is read through getSuccess rather than isSuccess.
 */
package com.veldafen.bean;

public class LoginResult {

    private java.lang.String code;
    private com.veldafen.bean.AttachUserResult data;
    private java.lang.String msg;
    private boolean success;
    private java.lang.String token;

    public java.lang.String getCode() { return code; }

    public com.veldafen.bean.AttachUserResult getData() { return data; }

    public java.lang.String getMsg() { return msg; }

    public boolean getSuccess() { return success; }

    public java.lang.String getToken() { return token; }
}
