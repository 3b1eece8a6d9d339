package com.veldafen.bean;

public class IllegalReportBean {

    private java.lang.String areaCode;
    private java.lang.String areaName;
    private java.lang.String clueBroadTypeName;
    private java.lang.String clueChildType;
    private java.lang.String clueChildTypeName;
    private int clueStatus;
    private java.lang.String clueType;
    private java.lang.String clueTypeBig;
    private java.lang.String clueTypeName;
    private java.lang.String createTimeStr;
    private java.lang.String createUserId;
    private java.lang.String createUserName;
    private java.lang.String createdTime;
    private int data_source;
    private java.lang.String eventGps;
    private java.lang.String eventGpsAddress;
    private java.lang.String fileIds;
    private java.lang.String filepaths;
    private java.lang.String gps;
    private int id;
    private int is_record;
    private int source;
    private int subTaskId;
    private java.lang.String summary;
    private java.lang.String title;

    public java.lang.String getAreaCode() { return areaCode; }

    public java.lang.String getAreaName() { return areaName; }

    public java.lang.String getClueBroadTypeName() { return clueBroadTypeName; }

    public java.lang.String getClueChildTypeName() { return clueChildTypeName; }

    public int getClueStatus() { return clueStatus; }

    public java.lang.String getClueType() { return clueType; }

    public java.lang.String getClueTypeBig() { return clueTypeBig; }

    public java.lang.String getClueTypeName() { return clueTypeName; }

    public java.lang.String getCreateTimeStr() { return createTimeStr; }

    public java.lang.String getCreateUserId() { return createUserId; }

    public java.lang.String getCreateUserName() { return createUserName; }

    public java.lang.String getCreatedTime() { return createdTime; }

    public java.lang.String getEventGps() { return eventGps; }

    public java.lang.String getEventGpsAddress() { return eventGpsAddress; }

    public java.lang.String getGps() { return gps; }

    public int getId() { return id; }

    public java.lang.String getSummary() { return summary; }

    public java.lang.String getTitle() { return title; }

    public void setAreaCode(int a0) { }

    public void setAreaName(java.lang.String a0) { this.areaName = a0; }

    public void setClueBroadTypeName(java.lang.String a0) { this.clueBroadTypeName = a0; }

    public void setClueChildType(java.lang.String a0) { this.clueChildType = a0; }

    public void setClueChildTypeName(java.lang.String a0) { this.clueChildTypeName = a0; }

    public void setClueType(java.lang.String a0) { this.clueType = a0; }

    public void setClueTypeBig(java.lang.String a0) { this.clueTypeBig = a0; }

    public void setClueTypeName(java.lang.String a0) { this.clueTypeName = a0; }

    public void setCreateUserId(java.lang.String a0) { this.createUserId = a0; }

    public void setCreateUserName(java.lang.String a0) { this.createUserName = a0; }

    public void setCreatedTime(long a0) { }

    public void setData_source(int a0) { this.data_source = a0; }

    public void setEventGps(java.lang.String a0) { this.eventGps = a0; }

    public void setEventGpsAddress(java.lang.String a0) { this.eventGpsAddress = a0; }

    public void setFileIds(java.lang.String a0) { this.fileIds = a0; }

    public void setFilepaths(java.lang.String a0) { this.filepaths = a0; }

    public void setGps(java.lang.String a0) { this.gps = a0; }

    public void setIs_record(int a0) { this.is_record = a0; }

    public void setSource(int a0) { this.source = a0; }

    public void setSubTaskId(int a0) { this.subTaskId = a0; }

    public void setSummary(java.lang.String a0) { this.summary = a0; }

    public void setTitle(java.lang.String a0) { this.title = a0; }
}
