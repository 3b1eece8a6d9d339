package com.veldafen.bean;

public class AgencyName {

    public java.lang.String getShopName() { return null; }
}
