/*
 * Read-only detail of a finance collection entry: address, collection time, company name,
 * contents, type, attached RentalFiles and a gps value kept as one String. It shares collTime,
 * companyName and type with FinanceCollectListBean, which adds an int id; this class adds address,
 * contents, gps and the file list instead.
 */
package com.veldafen.bean;

public class FinanceCollectDetailBean {

    private java.lang.String address;
    private java.lang.String collTime;
    private java.lang.String companyName;
    private java.lang.String contents;
    private java.util.List<com.veldafen.bean.RentalFiles> fileModels;
    private java.lang.String gps;
    private java.lang.String type;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getCollTime() { return collTime; }

    public java.lang.String getCompanyName() { return companyName; }

    public java.lang.String getContents() { return contents; }

    public java.util.List<com.veldafen.bean.RentalFiles> getFileModels() { return fileModels; }

    public java.lang.String getGps() { return gps; }

    public java.lang.String getType() { return type; }
}
