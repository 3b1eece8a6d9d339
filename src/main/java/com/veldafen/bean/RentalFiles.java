/*
 * Read-only file entry holding an int file id, a file name and a content type; fileId reads 0 if
 * it was never set.
 */
package com.veldafen.bean;

public class RentalFiles {

    private java.lang.String fileContentType;
    private int fileId;
    private java.lang.String fileName;

    public java.lang.String getFileContentType() { return fileContentType; }

    public int getFileId() { return fileId; }

    public java.lang.String getFileName() { return fileName; }
}
