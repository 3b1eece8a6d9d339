package com.veldafen.bean;

public class UploadCollectBean {

    public java.lang.String getAddress() { return null; }

    public java.util.List<java.lang.Object> getContents() { return null; }

    public java.lang.String getGps() { return null; }

    public java.lang.String getPlateColor() { return null; }

    public java.lang.String getPlateNumber() { return null; }

    public java.lang.String getSourceType() { return null; }

    public java.lang.String getUserId() { return null; }

    public boolean isUnlimitTime() { return false; }

    public void setAddress(java.lang.String a0) { }

    public void setContents(java.lang.String a0) { }

    public void setGps(java.lang.String a0) { }

    public void setPaths(java.lang.String a0) { }

    public void setPlateColor(java.lang.String a0) { }

    public void setPlateNumber(java.lang.String a0) { }

    public void setSourceType(int a0) { }

    public void setSubTaskId(int a0) { }

    public void setUnlimitTime(boolean a0) { }

    public void setUserId(java.lang.String a0) { }
}
