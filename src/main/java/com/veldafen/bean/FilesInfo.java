package com.veldafen.bean;

public class FilesInfo {

    private java.lang.String fileContentType;
    private java.lang.String fileId;
    private java.lang.String fileName;
    private int id;

    public java.lang.String getFileContentType() { return fileContentType; }

    public java.lang.String getFileId() { return fileId; }

    public int getId() { return id; }

    public java.lang.String getFileName() { return fileName; }

    public void setFileContentType(java.lang.String a0) { this.fileContentType = a0; }

    public void setFileName(java.lang.String a0) { this.fileName = a0; }

    public void setId(int a0) { this.id = a0; }
}
