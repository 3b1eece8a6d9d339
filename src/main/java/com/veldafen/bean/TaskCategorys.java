/*
 * Read-only pair of two Strings, code and text, each returned as stored.
 */
package com.veldafen.bean;

public class TaskCategorys {

    private java.lang.String code;
    private java.lang.String text;

    public java.lang.String getCode() { return code; }

    public java.lang.String getText() { return text; }
}
