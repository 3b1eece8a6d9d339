package com.veldafen.bean;

/** One drone document as the document list gives it: its title, the address of its page and when it was published. */
public class UAVDocumentBean {

    /**
     * createTime stays a String; this class neither parses nor checks its format.
     */
    private java.lang.String createTime;
    private java.lang.String title;
    private java.lang.String webUrl;

    public java.lang.String getCreateTime() { return createTime; }

    public java.lang.String getTitle() { return title; }

    public java.lang.String getWebUrl() { return webUrl; }
}
