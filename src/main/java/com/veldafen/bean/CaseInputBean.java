package com.veldafen.bean;

public class CaseInputBean {

    private java.lang.String createdTime;
    private java.lang.String description;
    private java.lang.String filePaths;
    private java.util.List<com.veldafen.bean.RentalFiles> file_model_list;
    private int id;
    private java.lang.String orgText;
    private java.lang.String title;
    private java.lang.String userPoliceCode;
    private java.lang.String userRealName;
    private java.lang.String userTelephone;

    public java.lang.String getCreatedTime() { return createdTime; }

    public java.lang.String getDescription() { return description; }

    public java.lang.String getFilePaths() { return filePaths; }

    public java.util.List<com.veldafen.bean.RentalFiles> getFile_model_list() { return file_model_list; }

    public int getId() { return id; }

    public java.lang.String getOrgText() { return orgText; }

    public java.lang.String getTitle() { return title; }

    public java.lang.String getUserPoliceCode() { return userPoliceCode; }

    public java.lang.String getUserRealName() { return userRealName; }

    public java.lang.String getUserTelephone() { return userTelephone; }

    public void setDescription(java.lang.String a0) { this.description = a0; }

    public void setFilePaths(java.lang.String a0) { this.filePaths = a0; }

    public void setTitle(java.lang.String a0) { this.title = a0; }
}
