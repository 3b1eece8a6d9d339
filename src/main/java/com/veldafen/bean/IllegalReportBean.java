package com.veldafen.bean;

public class IllegalReportBean {

    public java.lang.String getAreaCode() { return null; }

    public java.lang.String getAreaName() { return null; }

    public java.lang.String getClueBroadTypeName() { return null; }

    public java.lang.String getClueChildTypeName() { return null; }

    public java.util.List<java.lang.Object> getClueStatus() { return null; }

    public java.lang.String getClueType() { return null; }

    public java.lang.String getClueTypeBig() { return null; }

    public java.lang.String getClueTypeName() { return null; }

    public java.lang.String getCreateTimeStr() { return null; }

    public java.lang.String getCreateUserId() { return null; }

    public java.lang.String getCreateUserName() { return null; }

    public java.lang.String getCreatedTime() { return null; }

    public java.lang.String getEventGps() { return null; }

    public java.lang.String getEventGpsAddress() { return null; }

    public java.lang.String getGps() { return null; }

    public int getId() { return 0; }

    public java.lang.String getSummary() { return null; }

    public java.lang.String getTitle() { return null; }

    public void setAreaCode(int a0) { }

    public void setAreaName(java.lang.String a0) { }

    public void setClueBroadTypeName(java.lang.String a0) { }

    public void setClueChildType(java.lang.String a0) { }

    public void setClueChildTypeName(java.lang.String a0) { }

    public void setClueType(java.lang.String a0) { }

    public void setClueTypeBig(java.lang.String a0) { }

    public void setClueTypeName(java.lang.String a0) { }

    public void setCreateUserId(java.lang.String a0) { }

    public void setCreateUserName(java.lang.String a0) { }

    public void setCreatedTime(long a0) { }

    public void setData_source(int a0) { }

    public void setEventGps(java.lang.String a0) { }

    public void setEventGpsAddress(java.lang.String a0) { }

    public void setFileIds(java.lang.String a0) { }

    public void setFilepaths(java.lang.String a0) { }

    public void setGps(java.lang.String a0) { }

    public void setIs_record(int a0) { }

    public void setSource(int a0) { }

    public void setSubTaskId(int a0) { }

    public void setSummary(java.lang.String a0) { }

    public void setTitle(java.lang.String a0) { }
}
