/*
 * Holds one work address entry: a unit name, the address text, its GPS string, a duty type and an
 * address type, each with a getter and setter.
 */
package com.veldafen.bean;

public class PostAddrBean {

    // 任职单位名称
    String workUnitName;
    // 详细地址位置
    String workUnitAddr;
    // 地址位置的GPS
    String workUnitAddrCode;
    // 责任类型：0无责任，1商铺责任
    int duty;
    // 地址类型
    int addressType;

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public String getWorkUnitName() {
        return workUnitName;
    }

    public void setWorkUnitName(String workUnitName) {
        this.workUnitName = workUnitName;
    }

    public String getWorkUnitAddr() {
        return workUnitAddr;
    }

    public void setWorkUnitAddr(String workUnitAddr) {
        this.workUnitAddr = workUnitAddr;
    }

    public String getWorkUnitAddrCode() {
        return workUnitAddrCode;
    }

    public void setWorkUnitAddrCode(String workUnitAddrCode) {
        this.workUnitAddrCode = workUnitAddrCode;
    }

    /**
     * Per the field note, 0 means no duty and 1 means shop duty. Other ints are stored as given,
     * and an unset field reads 0.
     */
    public int getDuty() {
        return duty;
    }

    public void setDuty(int duty) {
        this.duty = duty;
    }
}
