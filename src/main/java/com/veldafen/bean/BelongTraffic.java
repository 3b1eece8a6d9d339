/*
 * A code and a name, each readable only through its getter.
 */
package com.veldafen.bean;

public class BelongTraffic {

    private java.lang.String code;
    private java.lang.String name;

    public java.lang.String getCode() { return code; }

    public java.lang.String getName() { return name; }
}
