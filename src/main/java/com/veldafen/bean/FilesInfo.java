/*
 * Describes a file by content type, name, a String fileId and a separate int id. fileId has a
 * getter but no setter, so unlike the other three fields it cannot be changed through the shown
 * methods and stays null unless set by other means.
 */
package com.veldafen.bean;

public class FilesInfo {

    private String fileContentType;
    private String fileId;
    private String fileName;
    private int id;

    public String getFileContentType() {
        return fileContentType;
    }

    public String getFileId() {
        return fileId;
    }

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileContentType(String fileContentType) {
        this.fileContentType = fileContentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
