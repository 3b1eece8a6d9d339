/*
 * Read-only name, number and address from an ID card, each null until set by other means.
 */
package com.veldafen.bean;

public class IDCardInfo {

    private java.lang.String address;
    private java.lang.String name;
    private java.lang.String number;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getName() { return name; }

    public java.lang.String getNumber() { return number; }
}
