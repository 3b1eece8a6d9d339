package com.veldafen.bean;

public class StealStatus {

    public java.util.List<com.veldafen.bean.Node> getChildren() { return null; }

    public java.lang.String getKey() { return null; }

    public java.lang.String getValue() { return null; }
}
