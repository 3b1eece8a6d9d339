package com.veldafen.bean;

public class UsualCollectItemBean {

    public java.lang.String getAddrDetail() { return null; }

    public java.lang.String getAddress() { return null; }

    public java.lang.String getCollTime() { return null; }

    public java.lang.String getCollType() { return null; }

    public java.lang.String getCollValue() { return null; }

    public java.lang.String getUpdated_time() { return null; }
}
