/*
 * Holds one clue sub-type record as plain fields with getters and setters, extends BaseDto, and
 * implements DictItem by handing back clueSubCategory from provideText. No method checks or
 * converts anything: every value, the times included, stays the exact String the caller set, and
 * only delFlag is numeric. toString writes all eighteen fields as JSON-style text.
 */
package com.veldafen.guardcloud.bean.dto;

import dict.DictItem;

import base.BaseDto;

public class ClueSubTypeDto extends BaseDto implements DictItem {

    /**
     * Like every field here, this has no default and stays null until its setter is called.
     */
    private String clueDescription;
    private String sponsor;
    private String sponsor_dictText;
    /**
     * Kept apart from isAutoTurnover; nothing in this class derives one from the other, so setting
     * the code value leaves this text as it was.
     */
    private String isAutoTurnover_dictText;
    private String enable_dictText;
    private String isAutoTurnover;
    /**
     * Times are plain Strings with no parsing, so their format is whatever the setter received.
     */
    private String updateTime;
    private String remark;
    private String clueCategory;
    private String clueSubCategory;
    /**
     * A primitive int, so an unset flag reads 0 rather than null, and toString writes it without
     * quotes, e.g. "delFlag":0.
     */
    private int delFlag;
    private String createBy;
    private String createTime;
    private String updateBy;
    private String enable;
    private String sysOrgCode;
    private String id;
    /**
     * Like the other _dictText fields, this is set on its own and never filled from clueCategory.
     */
    private String clueCategory_dictText;

    public String getClueDescription() {
        return clueDescription;
    }

    public void setClueDescription(String clueDescription) {
        this.clueDescription = clueDescription;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getSponsor_dictText() {
        return sponsor_dictText;
    }

    public void setSponsor_dictText(String sponsor_dictText) {
        this.sponsor_dictText = sponsor_dictText;
    }

    public String getIsAutoTurnover_dictText() {
        return isAutoTurnover_dictText;
    }

    public void setIsAutoTurnover_dictText(String isAutoTurnover_dictText) {
        this.isAutoTurnover_dictText = isAutoTurnover_dictText;
    }

    public String getEnable_dictText() {
        return enable_dictText;
    }

    public void setEnable_dictText(String enable_dictText) {
        this.enable_dictText = enable_dictText;
    }

    public String getIsAutoTurnover() {
        return isAutoTurnover;
    }

    public void setIsAutoTurnover(String isAutoTurnover) {
        this.isAutoTurnover = isAutoTurnover;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getClueCategory() {
        return clueCategory;
    }

    public void setClueCategory(String clueCategory) {
        this.clueCategory = clueCategory;
    }

    public String getClueSubCategory() {
        return clueSubCategory;
    }

    public void setClueSubCategory(String clueSubCategory) {
        this.clueSubCategory = clueSubCategory;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClueCategory_dictText() {
        return clueCategory_dictText;
    }

    public void setClueCategory_dictText(String clueCategory_dictText) {
        this.clueCategory_dictText = clueCategory_dictText;
    }

    @Override
    public String toString() {
        // Every String field is wrapped in quotes by concatenation, so a null one prints as "null"
        // in quotes, e.g. an unset remark gives "remark":"null". delFlag is the only value left
        // unquoted because it is an int.
        return "{" +
                "\"clueDescription\":" + "\"" + clueDescription + "\"" + ", " +
                "\"sponsor\":" + "\"" + sponsor + "\"" + ", " +
                "\"sponsor_dictText\":" + "\"" + sponsor_dictText + "\"" + ", " +
                "\"isAutoTurnover_dictText\":" + "\"" + isAutoTurnover_dictText + "\"" + ", " +
                "\"enable_dictText\":" + "\"" + enable_dictText + "\"" + ", " +
                "\"isAutoTurnover\":" + "\"" + isAutoTurnover + "\"" + ", " +
                "\"updateTime\":" + "\"" + updateTime + "\"" + ", " +
                "\"remark\":" + "\"" + remark + "\"" + ", " +
                "\"clueCategory\":" + "\"" + clueCategory + "\"" + ", " +
                "\"clueSubCategory\":" + "\"" + clueSubCategory + "\"" + ", " +
                "\"delFlag\":" + delFlag + ", " +
                "\"createBy\":" + "\"" + createBy + "\"" + ", " +
                "\"createTime\":" + "\"" + createTime + "\"" + ", " +
                "\"updateBy\":" + "\"" + updateBy + "\"" + ", " +
                "\"enable\":" + "\"" + enable + "\"" + ", " +
                "\"sysOrgCode\":" + "\"" + sysOrgCode + "\"" + ", " +
                "\"id\":" + "\"" + id + "\"" + ", " +
                "\"clueCategory_dictText\":" + "\"" + clueCategory_dictText + "\"" +
                "}";
    }

    @Override
    public String provideText() {
        // Returns clueSubCategory itself, so the DictItem text is null until setClueSubCategory is
        // called and follows every later change to it. The category, description and _dictText
        // fields play no part.
        return clueSubCategory;
    }
}
