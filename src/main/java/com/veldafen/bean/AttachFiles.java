package com.veldafen.bean;

public class AttachFiles {

    private java.util.List<com.veldafen.bean.FilesInfo> fileList;

    public void getContent() { }

    public java.util.List<com.veldafen.bean.FilesInfo> getFileList() { return fileList; }
}
