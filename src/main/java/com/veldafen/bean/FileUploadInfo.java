package com.veldafen.bean;

public class FileUploadInfo {

    public void setFileName(java.lang.String a0) { }

    public void setFilePath(java.lang.String a0) { }
}
