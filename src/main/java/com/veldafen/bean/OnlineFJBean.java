package com.veldafen.bean;

public class OnlineFJBean {

    public java.lang.String getAddress() { return null; }

    public double getLat() { return 0; }

    public double getLon() { return 0; }

    public java.lang.String getOrgname() { return null; }

    public java.lang.String getReal_name() { return null; }

    public java.lang.String getTelephone() { return null; }

    public java.lang.String getType() { return null; }

    public java.lang.String getUserGroupText() { return null; }

    public java.lang.String getUser_id() { return null; }

    public java.lang.String getUsertype() { return null; }

    public boolean isCheck() { return false; }

    public void setCheck(boolean a0) { }
}
