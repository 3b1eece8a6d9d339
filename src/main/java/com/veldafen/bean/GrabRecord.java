package com.veldafen.bean;

public class GrabRecord {

    public java.lang.String getAddress() { return null; }

    public java.lang.String getOpTimeStr() { return null; }
}
