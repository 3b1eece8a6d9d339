/*
 * Read-only pair of a key String and a value String; each getter returns its field as stored.
 */
package com.veldafen.bean;

public class PoliceKeyValue {

    private java.lang.String key;
    private java.lang.String value;

    public java.lang.String getKey() { return key; }

    public java.lang.String getValue() { return value; }
}
