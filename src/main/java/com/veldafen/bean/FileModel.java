package com.veldafen.bean;

public class FileModel {

    public java.lang.String getFileContentType() { return null; }

    public int getFileId() { return 0; }

    public java.lang.String getFileName() { return null; }

    public java.lang.String getFileSize() { return null; }
}
