package com.veldafen.bean;

public class PoliceBean {

    public java.util.List<com.veldafen.bean.Node> getChildren() { return null; }

    public java.lang.String getKey() { return null; }
}
