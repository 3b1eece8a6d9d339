package com.veldafen.bean;

public class CaseInputBean {

    public java.lang.String getCreatedTime() { return null; }

    public java.lang.String getDescription() { return null; }

    public java.lang.String getFilePaths() { return null; }

    public java.lang.String getFile_model_list() { return null; }

    public int getId() { return 0; }

    public java.lang.String getOrgText() { return null; }

    public java.lang.String getTitle() { return null; }

    public java.lang.String getUserPoliceCode() { return null; }

    public java.lang.String getUserRealName() { return null; }

    public java.lang.String getUserTelephone() { return null; }

    public void setDescription(java.lang.String a0) { }

    public void setFilePaths(java.lang.String a0) { }

    public void setTitle(java.lang.String a0) { }
}
