package com.veldafen.bean;

public class CheckBackBean {

    private java.lang.String card;
    private java.lang.String fileId;
    private java.lang.String filePath;
    private java.lang.String name;

    public void setCard(java.lang.String a0) { this.card = a0; }

    public void setFileId(java.lang.String a0) { this.fileId = a0; }

    public void setFilePath(java.lang.String a0) { this.filePath = a0; }

    public void setName(java.lang.String a0) { this.name = a0; }
}
