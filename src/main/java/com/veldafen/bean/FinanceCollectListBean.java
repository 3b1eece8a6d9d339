package com.veldafen.bean;

public class FinanceCollectListBean {

    public java.lang.String getCollTime() { return null; }

    public java.lang.String getCompanyName() { return null; }

    public int getId() { return 0; }

    public java.lang.String getType() { return null; }
}
