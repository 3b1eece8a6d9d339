package com.veldafen.bean;

public class NoticeBean {

    public void getContentType() { }

    public int getId() { return 0; }

    public java.lang.String getInfType() { return null; }

    public java.lang.String getInfoTypeTxt(java.util.List a0) { return null; }

    public void getRead() { }

    public java.lang.String getSendTimeStr() { return null; }

    public java.lang.String getSummary() { return null; }

    public java.lang.String getTitle() { return null; }

    public java.lang.String getWebUrl() { return null; }

    public void setRead(int a0) { }

    public static class NoticeBeanResult {

        public com.veldafen.bean.AttachUserResult getData() { return null; }
    }
}
