/*
 * Holds a single reason description string, read through its getter.
 */
package com.veldafen.bean;

public class OpDataObj {

    private java.lang.String reasonDesc;

    public java.lang.String getReasonDesc() { return reasonDesc; }
}
