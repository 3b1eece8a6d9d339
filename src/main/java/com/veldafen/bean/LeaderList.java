package com.veldafen.bean;

public class LeaderList {

    public java.lang.String getRealName() { return null; }

    public java.lang.String getTelephone() { return null; }
}
