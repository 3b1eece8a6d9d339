package com.veldafen.bean;

public class CheckBackBean {

    public void setCard(java.lang.String a0) { }

    public void setFileId(java.lang.String a0) { }

    public void setFilePath(java.lang.String a0) { }

    public void setName(java.lang.String a0) { }
}
