package com.veldafen.bean;

public class TaskCategoryBean {

    public void getChlidren() { }

    public java.lang.String getCode() { return null; }

    public java.lang.String getName() { return null; }

    public boolean isCheck() { return false; }

    public void setCheck(boolean a0) { }

    public void setCode(java.lang.String a0) { }

    public void setName(java.lang.String a0) { }
}
