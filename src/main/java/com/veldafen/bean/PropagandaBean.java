/*
 * Holds the content of one publicity entry: title, address, GPS text, summary, publicity and
 * creation times, an attachment path, and a string of attachment ids. It has only setters and
 * getters, with no checks.
 */
package com.veldafen.bean;

public class PropagandaBean {
    private String title;   //标题
    private String address;  //地址
    private String gps; //经纬度
    private String summary; //内容
    /**
     * Both time fields are longs that read 0 until set.
     */
    private long propagandaTime;//宣传时间
    private long createTime; //创建时间
    private String attachFile;  //附件路径
    /**
     * The ids are packed into one String, and this class neither splits nor validates them.
     */
    private String attachFileIds;   //附件ids


    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPropagandaTime(long propagandaTime) {
        this.propagandaTime = propagandaTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAttachFile(String attachFile) {
        this.attachFile = attachFile;
    }

    public void setAttachFileIds(String attachFileIds) {
        this.attachFileIds = attachFileIds;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getGps() {
        return gps;
    }

    public String getSummary() {
        return summary;
    }

    public long getPropagandaTime() {
        return propagandaTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * attachFile and attachFileIds are set independently, so nothing keeps the path and the ids
     * consistent.
     */
    public String getAttachFile() {
        return attachFile;
    }

    public String getAttachFileIds() {
        return attachFileIds;
    }
}
