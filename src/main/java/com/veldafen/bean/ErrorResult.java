/*
 * Holds an error code and message; only the message can be replaced through a setter.
 */
package com.veldafen.bean;

public class ErrorResult {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
