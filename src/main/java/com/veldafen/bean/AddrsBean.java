/*
 * Holds one address entry as six private fields, each read and written only through its own getter
 * and setter. Nothing is checked, so any value, null strings included, is stored as given. The int
 * fields stay 0 until they are set.
 */
package com.veldafen.bean;

public class AddrsBean {

    private String address;
    private String addressCode;
    private int dutyType;
    private int pos;
    private int type;
    private String workUnitName;

    public String getAddress() {
        return address;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public int getDutyType() {
        return dutyType;
    }

    public int getPos() {
        return pos;
    }

    public int getType() {
        return type;
    }

    public String getWorkUnitName() {
        return workUnitName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public void setDutyType(int dutyType) {
        this.dutyType = dutyType;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWorkUnitName(String workUnitName) {
        this.workUnitName = workUnitName;
    }
}
