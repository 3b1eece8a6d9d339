package com.veldafen.bean;

public class UploadFinanceCollectBean {

    public java.lang.String getAddress() { return null; }

    public java.lang.String getCollTime() { return null; }

    public java.lang.String getCompanyName() { return null; }

    public java.util.List<java.lang.Object> getContents() { return null; }

    public java.lang.String getFilePaths() { return null; }

    public java.lang.String getGps() { return null; }

    public java.lang.String getTypeText() { return null; }

    public void setAddress(java.lang.String a0) { }

    public void setCompanyName(java.lang.String a0) { }

    public void setContents(java.lang.String a0) { }

    public void setFilePaths(java.lang.String a0) { }

    public void setGps(java.lang.String a0) { }

    public void setType(java.lang.String a0) { }

    public void setTypeText(java.lang.String a0) { }
}
