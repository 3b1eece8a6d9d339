package com.veldafen.bean;

public class NoticeBean {

    private java.lang.String contentType;
    private int id;
    private java.lang.String infType;
    private int read;
    private java.lang.String sendTimeStr;
    private java.lang.String summary;
    private java.lang.String title;
    private java.lang.String webUrl;

    public java.lang.String getContentType() { return contentType; }

    public int getId() { return id; }

    public java.lang.String getInfType() { return infType; }

    public java.lang.String getInfoTypeTxt(java.util.List a0) { return null; }

    public int getRead() { return read; }

    public java.lang.String getSendTimeStr() { return sendTimeStr; }

    public java.lang.String getSummary() { return summary; }

    public java.lang.String getTitle() { return title; }

    public java.lang.String getWebUrl() { return webUrl; }

    public void setRead(int a0) { this.read = a0; }

    public static class NoticeBeanResult {

        private com.veldafen.bean.AttachUserResult data;

        public com.veldafen.bean.AttachUserResult getData() { return data; }
    }
}
