package com.veldafen.bean;

public class CancelRecord {

    public java.lang.String getOpTimeStr() { return null; }
}
