package com.veldafen.bean;

public class RegisterListInfo {

    public java.lang.String getCheckStatusText() { return null; }

    public java.lang.String getCreatedTime() { return null; }

    public java.lang.String getRealName() { return null; }

    public java.lang.String getTelephone() { return null; }

    public java.lang.String getUserGroupId() { return null; }

    public java.lang.String getUserGroupText() { return null; }
}
