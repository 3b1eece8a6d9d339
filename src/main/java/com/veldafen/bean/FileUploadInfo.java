/*
 * Takes a file name and path through setters; no getter reads them back here.
 */
package com.veldafen.bean;

public class FileUploadInfo {

    private String fileName;
    private String filePath;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
