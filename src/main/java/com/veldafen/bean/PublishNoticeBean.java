package com.veldafen.bean;

public class PublishNoticeBean {

    public java.lang.String getSummary() { return null; }

    public java.lang.String getTitle() { return null; }

    public void setContentType(java.lang.String a0) { }

    public void setCreateTime(long a0) { }

    public void setFileIds(java.lang.String a0) { }

    public void setFilepaths(java.lang.String a0) { }

    public void setInfType(java.lang.String a0) { }

    public void setInfoRU(java.lang.String a0) { }

    public void setSendTime(long a0) { }

    public void setSummary(java.lang.String a0) { }

    public void setTitle(java.lang.String a0) { }

    public void setUserid(java.lang.String a0) { }

    public void setUsername(java.lang.String a0) { }

    public void setWebUrl(java.lang.String a0) { }
}
