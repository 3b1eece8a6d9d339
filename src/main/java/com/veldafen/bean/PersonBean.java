package com.veldafen.bean;

public class PersonBean {

    public java.lang.String getLongId() { return null; }

    public void setCheck(boolean a0) { }

    public void setId(java.lang.String a0) { }

    public void setLongId(java.lang.String a0) { }

    public void setName(java.lang.String a0) { }

    public void setNum(int a0) { }

    public void setNum(java.lang.String a0) { }

    public void setParentCode(java.lang.String a0) { }

    public void setShared(boolean a0) { }

    public void setUser(boolean a0) { }
}
