package com.veldafen.bean;

public class AddrsBean {

    private java.lang.String address;
    private java.lang.String addressCode;
    private int dutyType;
    private int pos;
    private int type;
    private java.lang.String workUnitName;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getAddressCode() { return addressCode; }

    public int getDutyType() { return dutyType; }

    public int getPos() { return pos; }

    public int getType() { return type; }

    public java.lang.String getWorkUnitName() { return workUnitName; }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setAddressCode(java.lang.String a0) { this.addressCode = a0; }

    public void setDutyType(int a0) { this.dutyType = a0; }

    public void setPos(int a0) { this.pos = a0; }

    public void setType(int a0) { this.type = a0; }

    public void setWorkUnitName(java.lang.String a0) { this.workUnitName = a0; }
}
