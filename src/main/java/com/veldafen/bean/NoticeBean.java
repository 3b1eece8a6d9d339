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

    /** The text of this notice's info type among the info types given (ConstantBean), "" when it is not among them. */
    public java.lang.String getInfoTypeTxt(java.util.List a0) {
        if (a0 != null) {
            for (Object type : a0) {
                if (type instanceof ConstantBean && infType != null && infType.equals(((ConstantBean) type).getCfgValue())) {
                    return ((ConstantBean) type).getCfgText();
                }
            }
        }
        return "";
    }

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
