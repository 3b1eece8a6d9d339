package com.veldafen.bean;

public class OpDataObj {

    public java.lang.String getReasonDesc() { return null; }
}
