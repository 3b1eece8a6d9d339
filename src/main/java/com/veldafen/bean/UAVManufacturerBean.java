package com.veldafen.bean;

public class UAVManufacturerBean {

    public java.lang.String getManufacturer() { return null; }

    public java.util.List<java.lang.String> getModel() { return null; }
}
