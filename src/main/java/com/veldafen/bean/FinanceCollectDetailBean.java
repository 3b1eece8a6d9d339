package com.veldafen.bean;

public class FinanceCollectDetailBean {

    public java.lang.String getAddress() { return null; }

    public java.lang.String getCollTime() { return null; }

    public java.lang.String getCompanyName() { return null; }

    public java.util.List<java.lang.Object> getContents() { return null; }

    public java.util.List<com.veldafen.bean.RentalFiles> getFileModels() { return null; }

    public java.lang.String getGps() { return null; }

    public java.lang.String getType() { return null; }
}
