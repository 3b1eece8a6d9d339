package com.veldafen.bean;

public class OnlineUser {

    public void getChlidren() { }

    public java.lang.String getCode() { return null; }

    public int getId() { return 0; }

    public java.lang.String getName() { return null; }

    public java.lang.String getUser_type() { return null; }

    public boolean isCheck() { return false; }

    public boolean isCustomGroup() { return false; }

    public void setCheck(boolean a0) { }

    public void setChlidren(java.util.List a0) { }

    public void setCode(java.lang.String a0) { }

    public void setCustomGroup(boolean a0) { }

    public void setId(int a0) { }

    public void setName(java.lang.String a0) { }

    public void setOnlineCount(java.lang.String a0) { }

    public void setUser_type(int a0) { }
}
