package com.veldafen.bean;

public class AddrsBean {

    public java.lang.String getAddress() { return null; }

    public java.lang.String getAddressCode() { return null; }

    public java.lang.String getDutyType() { return null; }

    public int getPos() { return 0; }

    public java.lang.String getType() { return null; }

    public java.lang.String getWorkUnitName() { return null; }

    public void setAddress(java.lang.String a0) { }

    public void setAddressCode(java.lang.String a0) { }

    public void setDutyType(int a0) { }

    public void setType(int a0) { }

    public void setWorkUnitName(java.lang.String a0) { }
}
