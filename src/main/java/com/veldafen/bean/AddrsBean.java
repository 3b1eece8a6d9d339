package com.veldafen.bean;

public class AddrsBean {

    private java.lang.String address;
    private java.lang.String addressCode;
    private java.lang.String dutyType;
    private int pos;
    private java.lang.String type;
    private java.lang.String workUnitName;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getAddressCode() { return addressCode; }

    public java.lang.String getDutyType() { return dutyType; }

    public int getPos() { return pos; }

    public java.lang.String getType() { return type; }

    public java.lang.String getWorkUnitName() { return workUnitName; }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setAddressCode(java.lang.String a0) { this.addressCode = a0; }

    public void setDutyType(int a0) { }

    public void setType(int a0) { }

    public void setWorkUnitName(java.lang.String a0) { this.workUnitName = a0; }
}
