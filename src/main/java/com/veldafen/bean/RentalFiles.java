package com.veldafen.bean;

public class RentalFiles {

    public java.lang.String getFileContentType() { return null; }

    public int getFileId() { return 0; }

    public java.lang.String getFileName() { return null; }
}
