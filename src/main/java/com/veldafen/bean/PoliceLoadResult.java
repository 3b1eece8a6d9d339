package com.veldafen.bean;

public class PoliceLoadResult {

    private java.lang.String areaCode;
    private java.lang.String code;
    private java.lang.String loadCode;
    private java.lang.String name;

    public java.lang.String getAreaCode() { return areaCode; }

    public java.lang.String getCode() { return code; }

    public java.lang.String getLoadCode() { return loadCode; }

    public java.lang.String getName() { return name; }

    public void setAreaCode(java.lang.String a0) { this.areaCode = a0; }

    public void setCode(java.lang.String a0) { this.code = a0; }

    public void setLoadCode(java.lang.String a0) { this.loadCode = a0; }

    public void setName(java.lang.String a0) { this.name = a0; }
}
