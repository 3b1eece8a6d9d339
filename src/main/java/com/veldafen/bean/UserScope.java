package com.veldafen.bean;

public class UserScope {

    public java.lang.String getOrgName() { return null; }

    public java.lang.String getTelephone() { return null; }

    public java.lang.String getUserRealName() { return null; }

    public boolean isOrg() { return false; }

    public boolean isUser() { return false; }
}
