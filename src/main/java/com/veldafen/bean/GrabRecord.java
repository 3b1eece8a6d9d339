/*
 * Read-only pair of an address and an operation time string.
 */
package com.veldafen.bean;

public class GrabRecord {

    private java.lang.String address;
    private java.lang.String opTimeStr;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getOpTimeStr() { return opTimeStr; }
}
