/*
 * Read-only description of a stored file: numeric id, name, content type, and size, the size kept
 * as a String rather than a number.
 */
package com.veldafen.bean;

public class FileModel {

    private java.lang.String fileContentType;
    private int fileId;
    private java.lang.String fileName;
    private java.lang.String fileSize;

    public java.lang.String getFileContentType() { return fileContentType; }

    public int getFileId() { return fileId; }

    public java.lang.String getFileName() { return fileName; }

    public java.lang.String getFileSize() { return fileSize; }
}
