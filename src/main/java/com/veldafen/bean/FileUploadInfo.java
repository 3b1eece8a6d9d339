package com.veldafen.bean;

public class FileUploadInfo {

    private java.lang.String fileName;
    private java.lang.String filePath;

    public void setFileName(java.lang.String a0) { this.fileName = a0; }

    public void setFilePath(java.lang.String a0) { this.filePath = a0; }
}
