package com.veldafen.bean;

public class UAVTakeOffBean {

    private java.lang.String address;
    private java.lang.String filePath;
    private java.lang.String hight;
    private int id;
    private java.lang.String location;
    private java.lang.String range;
    private java.lang.String snNum;
    private java.lang.String takeOffTime;
    private int uavId;
    private java.lang.String url;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getHight() { return hight; }

    public int getId() { return id; }

    public java.lang.String getSnNum() { return snNum; }

    public java.lang.String getUrl() { return url; }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setFilePath(java.lang.String a0) { this.filePath = a0; }

    public void setHight(java.lang.String a0) { this.hight = a0; }

    public void setLocation(java.lang.String a0) { this.location = a0; }

    public void setRange(java.lang.String a0) { this.range = a0; }

    public void setTakeOffTime(java.lang.String a0) { this.takeOffTime = a0; }

    public void setUavId(int a0) { this.uavId = a0; }
}
