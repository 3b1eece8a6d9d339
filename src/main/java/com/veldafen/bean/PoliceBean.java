package com.veldafen.bean;

public class PoliceBean {

    private java.util.List<com.veldafen.bean.Node> children;
    private java.lang.String key;

    public java.util.List<com.veldafen.bean.Node> getChildren() { return children; }

    public java.lang.String getKey() { return key; }
}
