package com.veldafen.bean;

public class FilesInfo {

    public java.lang.String getFileContentType() { return null; }

    public int getFileId() { return 0; }

    public void setFileContentType(java.lang.String a0) { }

    public void setFileName(java.lang.String a0) { }

    public void setId(int a0) { }
}
