package com.veldafen.bean;

public class UAVSellBean {

    public void setAffiliation(int a0) { }

    public void setCard(java.lang.String a0) { }

    public void setFilePath(java.lang.String a0) { }

    public void setName(java.lang.String a0) { }

    public void setTelephone(java.lang.String a0) { }

    public void setUavId(int a0) { }
}
