/*
 * Key-value node whose children are themselves StealStatus nodes, forming a tree of any depth.
 * children may be null, so a recursive walk should check it before descending.
 */
package com.veldafen.bean;

public class StealStatus {

    private java.util.List<com.veldafen.bean.StealStatus> children;
    private java.lang.String key;
    private java.lang.String value;

    public java.util.List<com.veldafen.bean.StealStatus> getChildren() { return children; }

    public java.lang.String getKey() { return key; }

    public java.lang.String getValue() { return value; }
}
