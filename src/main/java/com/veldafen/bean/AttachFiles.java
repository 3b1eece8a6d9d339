/*
 * Pairs a content text with a list of FilesInfo entries, both readable only through getters.
 */
package com.veldafen.bean;

public class AttachFiles {

    private java.lang.String content;
    private java.util.List<com.veldafen.bean.FilesInfo> fileList;

    public java.lang.String getContent() { return content; }

    public java.util.List<com.veldafen.bean.FilesInfo> getFileList() { return fileList; }
}
