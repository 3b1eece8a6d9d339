/*
 * Holds a single operation time string, read through its getter only.
 */
package com.veldafen.bean;

public class CancelRecord {

    private java.lang.String opTimeStr;

    public java.lang.String getOpTimeStr() { return opTimeStr; }
}
