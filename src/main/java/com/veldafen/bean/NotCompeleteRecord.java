package com.veldafen.bean;

public class NotCompeleteRecord {

    public com.veldafen.bean.OpDataObj getOpDataObj() { return null; }

    public java.lang.String getOpTime() { return null; }
}
