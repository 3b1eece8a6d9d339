/*
 * Exposes one collected entry through getters: address and its detail, collection time, type and
 * value as text, and updated_time as an int.
 */
package com.veldafen.bean;

public class UsualCollectItemBean {

    private java.lang.String addrDetail;
    private java.lang.String address;
    private java.lang.String collTime;
    private java.lang.String collType;
    private java.lang.String collValue;
    private int updated_time;

    public java.lang.String getAddrDetail() { return addrDetail; }

    public java.lang.String getAddress() { return address; }

    public java.lang.String getCollTime() { return collTime; }

    public java.lang.String getCollType() { return collType; }

    public java.lang.String getCollValue() { return collValue; }

    public int getUpdated_time() { return updated_time; }
}
