package com.veldafen.bean;

public class UploadCollectBean {

    private java.lang.String address;
    private java.lang.String contents;
    private java.lang.String gps;
    private java.lang.String paths;
    private java.lang.String plateColor;
    private java.lang.String plateNumber;
    private int sourceType;
    private int subTaskId;
    private boolean unlimitTime;
    private java.lang.String userId;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getContents() { return contents; }

    public java.lang.String getGps() { return gps; }

    public java.lang.String getPlateColor() { return plateColor; }

    public java.lang.String getPlateNumber() { return plateNumber; }

    public int getSourceType() { return sourceType; }

    public java.lang.String getUserId() { return userId; }

    public boolean isUnlimitTime() { return unlimitTime; }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setContents(java.lang.String a0) { this.contents = a0; }

    public void setGps(java.lang.String a0) { this.gps = a0; }

    public void setPaths(java.lang.String a0) { this.paths = a0; }

    public void setPlateColor(java.lang.String a0) { this.plateColor = a0; }

    public void setPlateNumber(java.lang.String a0) { this.plateNumber = a0; }

    public void setSourceType(int a0) { this.sourceType = a0; }

    public void setSubTaskId(int a0) { this.subTaskId = a0; }

    public void setUnlimitTime(boolean a0) { this.unlimitTime = a0; }

    public void setUserId(java.lang.String a0) { this.userId = a0; }
}
