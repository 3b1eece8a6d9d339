package com.veldafen.bean;

public class ConstantBean {

    public java.lang.String getCfgText() { return null; }

    public java.lang.String getCfgValue() { return null; }

    public void getRemark() { }

    public boolean isSelect() { return false; }

    public void setCfgText(java.lang.String a0) { }

    public void setCfgValue(java.lang.String a0) { }

    public void setIsSelect(boolean a0) { }

    public void setRemark(java.lang.String a0) { }
}
