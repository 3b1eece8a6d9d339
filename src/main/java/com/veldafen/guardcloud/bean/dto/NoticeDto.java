/*
 * Carries one announcement as bound from JSON, with Gson's @SerializedName linking each field to
 * its key. Code fields (anncmntType, contentType, enable, isTop, sysOrgCode) each have a companion
 * field holding display text from the matching *_dictText key. Apart from the int delFlag, every
 * value is kept as a String, so times and flags pass through unparsed. The getters and setters
 * only copy references, no method checks or converts a value, and toString renders the state as a
 * JSON-shaped string.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

import com.google.gson.annotations.SerializedName;

public class NoticeDto extends BaseDto {

    /**id*/
    @SerializedName("id")
    private String id;
    /**创建人登录名称*/
    @SerializedName("createBy")
    private String createBy;
    /**创建日期*/
    @SerializedName("createTime")
    private String createTime;
    /**更新人登录名称*/
    @SerializedName("updateBy")
    private String updateBy;
    /**更新日期*/
    @SerializedName("updateTime")
    private String updateTime;
    /**所属机构*/
    @SerializedName("sysOrgCode")
    private String sysOrgCode;
    /**标题*/
    @SerializedName("title")
    private String title;
    /**公告类型*/
    @SerializedName("anncmntType")
    private String anncmntType;
    /**公告内容类型*/
    @SerializedName("contentType")
    private String contentType;
    /**公告内容*/
    @SerializedName("content")
    private String content;
    /**是否启用*/
    @SerializedName("enable")
    private String enable;
    /**是否置顶*/
    @SerializedName("isTop")
    private String isTop;
    /**删除状态*/
    @SerializedName("delFlag")
    private int delFlag;
    /**置顶时间*/
    @SerializedName("topTime")
    private String topTime;
    /**最近发布时间*/
    @SerializedName("recentTime")
    private String recentTime;
    /**
     * For these five display-text fields the Java name differs from the JSON key, so the
     * annotation value alone links them. For example, the key isTop_dictText fills istopDicttext.
     * Changing the annotation string would leave the field null after binding.
     */
    @SerializedName("sysOrgCode_dictText")
    private String sysorgcodeDicttext;
    @SerializedName("anncmntType_dictText")
    private String anncmnttypeDicttext;
    @SerializedName("contentType_dictText")
    private String contenttypeDicttext;
    @SerializedName("enable_dictText")
    private String enableDicttext;
    @SerializedName("isTop_dictText")
    private String istopDicttext;

    /**
     * Accessors from here on are ordered alphabetically by field name rather than by declaration
     * order. Each one returns or stores the field as is.
     */
    public String getAnncmntType() {
        return anncmntType;
    }

    public String getAnncmnttypeDicttext() {
        return anncmnttypeDicttext;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContenttypeDicttext() {
        return contenttypeDicttext;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * A primitive int, so an instance whose delFlag was never set reports 0 rather than null.
     */
    public int getDelFlag() {
        return delFlag;
    }

    /**
     * Returned as the raw code text. The class does not interpret it; the readable form is kept
     * separately in enableDicttext.
     */
    public String getEnable() {
        return enable;
    }

    public String getEnableDicttext() {
        return enableDicttext;
    }

    public String getId() {
        return id;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getIstopDicttext() {
        return istopDicttext;
    }

    public String getRecentTime() {
        return recentTime;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
    }

    public String getSysorgcodeDicttext() {
        return sysorgcodeDicttext;
    }

    public String getTitle() {
        return title;
    }

    public String getTopTime() {
        return topTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Setting a code field leaves its *_dictText companion unchanged. A caller that changes
     * anncmntType, contentType, enable, isTop or sysOrgCode has to update the matching display
     * text too if that text is shown.
     */
    public void setAnncmntType(String anncmntType) {
        this.anncmntType = anncmntType;
    }

    public void setAnncmnttypeDicttext(String anncmnttypeDicttext) {
        this.anncmnttypeDicttext = anncmnttypeDicttext;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContenttypeDicttext(String contenttypeDicttext) {
        this.contenttypeDicttext = contenttypeDicttext;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The new value also shows in toString without quotes, so 1 prints as "delFlag":1 while every
     * other value is quoted.
     */
    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setEnableDicttext(String enableDicttext) {
        this.enableDicttext = enableDicttext;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores only the code; istopDicttext keeps whatever text it held before.
     */
    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setIstopDicttext(String istopDicttext) {
        this.istopDicttext = istopDicttext;
    }

    public void setRecentTime(String recentTime) {
        this.recentTime = recentTime;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public void setSysorgcodeDicttext(String sysorgcodeDicttext) {
        this.sysorgcodeDicttext = sysorgcodeDicttext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "{" +
                "\"id\":\"" + id + "\"," +
                " \"createBy\":\"" + createBy + "\"," +
                " \"createTime\":\"" + createTime + "\"," +
                " \"updateBy\":\"" + updateBy + "\"," +
                " \"updateTime\":\"" + updateTime + "\"," +
                " \"sysOrgCode\":\"" + sysOrgCode + "\"," +
                " \"title\":\"" + title + "\"," +
                " \"anncmntType\":\"" + anncmntType + "\"," +
                " \"contentType\":\"" + contentType + "\"," +
                " \"content\":\"" + content + "\"," +
                " \"enable\":\"" + enable + "\"," +
                " \"isTop\":\"" + isTop + "\"," +
                " \"delFlag\":" + delFlag + "," +
                " \"topTime\":\"" + topTime + "\"," +
                " \"recentTime\":\"" + recentTime + "\"," +
                " \"sysorgcodeDicttext\":\"" + sysorgcodeDicttext + "\"," +
                " \"anncmnttypeDicttext\":\"" + anncmnttypeDicttext + "\"," +
                " \"contenttypeDicttext\":\"" + contenttypeDicttext + "\"," +
                " \"enableDicttext\":\"" + enableDicttext + "\"," +
                " \"istopDicttext\":\"" + istopDicttext + "\"" +
                "}";
    }
}
