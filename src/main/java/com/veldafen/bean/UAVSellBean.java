package com.veldafen.bean;

public class UAVSellBean {

    private int affiliation;
    private java.lang.String card;
    private java.lang.String filePath;
    private java.lang.String name;
    private java.lang.String telephone;
    private int uavId;

    public void setAffiliation(int a0) { this.affiliation = a0; }

    public void setCard(java.lang.String a0) { this.card = a0; }

    public void setFilePath(java.lang.String a0) { this.filePath = a0; }

    public void setName(java.lang.String a0) { this.name = a0; }

    public void setTelephone(java.lang.String a0) { this.telephone = a0; }

    public void setUavId(int a0) { this.uavId = a0; }
}
