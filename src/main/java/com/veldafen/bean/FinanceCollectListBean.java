/*
 * List entry with an int id, collection time, company name and type; the time is a String and is
 * not parsed here.
 */
package com.veldafen.bean;

public class FinanceCollectListBean {

    private java.lang.String collTime;
    private java.lang.String companyName;
    private int id;
    private java.lang.String type;

    public java.lang.String getCollTime() { return collTime; }

    public java.lang.String getCompanyName() { return companyName; }

    public int getId() { return id; }

    public java.lang.String getType() { return type; }
}
