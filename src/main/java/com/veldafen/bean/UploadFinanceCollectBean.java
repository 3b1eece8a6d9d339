package com.veldafen.bean;

public class UploadFinanceCollectBean {

    private java.lang.String address;
    private long collTime;
    private java.lang.String companyName;
    private java.lang.String contents;
    private java.lang.String filePaths;
    private java.lang.String gps;
    private java.lang.String type;
    private java.lang.String typeText;

    public java.lang.String getAddress() { return address; }

    public long getCollTime() { return collTime; }

    public java.lang.String getCompanyName() { return companyName; }

    public java.lang.String getContents() { return contents; }

    public java.lang.String getFilePaths() { return filePaths; }

    public java.lang.String getGps() { return gps; }

    public java.lang.String getTypeText() { return typeText; }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setCollTime(java.lang.String a0) { this.collTime = Long.parseLong(a0); }

    public void setCollTime(long a0) { this.collTime = a0; }

    public void setCompanyName(java.lang.String a0) { this.companyName = a0; }

    public void setContents(java.lang.String a0) { this.contents = a0; }

    public void setFilePaths(java.lang.String a0) { this.filePaths = a0; }

    public void setGps(java.lang.String a0) { this.gps = a0; }

    public void setType(java.lang.String a0) { this.type = a0; }

    public void setTypeText(java.lang.String a0) { this.typeText = a0; }
}
