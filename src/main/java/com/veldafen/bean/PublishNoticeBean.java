/*
 * Mutable notice filled through setters: title, summary, content type, file ids and paths, info
 * type, sender id and name, a web address and two long timestamps. Only title and summary have
 * getters, so those are the only two values this class hands back.
 */
package com.veldafen.bean;

public class PublishNoticeBean {

    private String contentType;
    /**
     * createTime and sendTime are primitive longs, so they read 0 until set; this class does not
     * fix their unit.
     */
    private long createTime;
    /**
     * fileIds and filepaths are each a single String, so several files can only be held here as
     * one joined String.
     */
    private String fileIds;
    private String filepaths;
    private String infType;
    private String infoRU;
    private long sendTime;
    private String summary;
    private String title;
    private String userid;
    private String username;
    private String webUrl;

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setFilepaths(String filepaths) {
        this.filepaths = filepaths;
    }

    public void setInfType(String infType) {
        this.infType = infType;
    }

    public void setInfoRU(String infoRU) {
        this.infoRU = infoRU;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
