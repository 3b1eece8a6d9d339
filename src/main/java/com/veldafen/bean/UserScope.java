package com.veldafen.bean;

public class UserScope {

    private boolean org;
    private java.lang.String orgName;
    private java.lang.String telephone;
    private boolean user;
    private java.lang.String userRealName;

    public java.lang.String getOrgName() { return orgName; }

    public java.lang.String getTelephone() { return telephone; }

    public java.lang.String getUserRealName() { return userRealName; }

    public boolean isOrg() { return org; }

    public boolean isUser() { return user; }
}
