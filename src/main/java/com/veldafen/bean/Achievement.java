/*
 * Holds a single content text, readable only through its getter.
 */
package com.veldafen.bean;

public class Achievement {

    private java.lang.String content;

    public java.lang.String getContent() { return content; }
}
