package com.veldafen.bean;

public class PublishNoticeBean {

    private java.lang.String contentType;
    private long createTime;
    private java.lang.String fileIds;
    private java.lang.String filepaths;
    private java.lang.String infType;
    private java.lang.String infoRU;
    private long sendTime;
    private java.lang.String summary;
    private java.lang.String title;
    private java.lang.String userid;
    private java.lang.String username;
    private java.lang.String webUrl;

    public java.lang.String getSummary() { return summary; }

    public java.lang.String getTitle() { return title; }

    public void setContentType(java.lang.String a0) { this.contentType = a0; }

    public void setCreateTime(long a0) { this.createTime = a0; }

    public void setFileIds(java.lang.String a0) { this.fileIds = a0; }

    public void setFilepaths(java.lang.String a0) { this.filepaths = a0; }

    public void setInfType(java.lang.String a0) { this.infType = a0; }

    public void setInfoRU(java.lang.String a0) { this.infoRU = a0; }

    public void setSendTime(long a0) { this.sendTime = a0; }

    public void setSummary(java.lang.String a0) { this.summary = a0; }

    public void setTitle(java.lang.String a0) { this.title = a0; }

    public void setUserid(java.lang.String a0) { this.userid = a0; }

    public void setUsername(java.lang.String a0) { this.username = a0; }

    public void setWebUrl(java.lang.String a0) { this.webUrl = a0; }
}
