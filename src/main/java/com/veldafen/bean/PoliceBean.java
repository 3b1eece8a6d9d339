/*
 * Holds a String key together with a list of PoliceKeyValue children, exposed through getters
 * only; either value may be null.
 */
package com.veldafen.bean;

public class PoliceBean {

    private java.util.List<com.veldafen.bean.PoliceKeyValue> children;
    private java.lang.String key;

    public java.util.List<com.veldafen.bean.PoliceKeyValue> getChildren() { return children; }

    public java.lang.String getKey() { return key; }
}
