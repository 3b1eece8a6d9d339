package com.veldafen.bean;

public class AttachFiles {

    public void getContent() { }

    public java.util.List<com.veldafen.bean.FilesInfo> getFileList() { return null; }
}
