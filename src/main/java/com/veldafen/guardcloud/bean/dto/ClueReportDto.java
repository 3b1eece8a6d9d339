/*
 * Holds one clue report record as 34 String fields, with a getter and setter for each and a
 * JSON-style toString. Beside the clue's own data it keeps creator and updater names and times,
 * organisation ids, a deletion flag and result categories. Only clueCategory, clueSubCategory and
 * clueStatus have _dictText partners, and those are set on their own, never derived. No method
 * reads one field to set another, so every value is exactly what its setter last received or null.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

/**
 * Extends BaseDto. Nothing is set at construction, so every getter returns null until its setter
 * runs.
 */
public class ClueReportDto extends BaseDto {

    private String id;
    /**
     * createBy, createTime, updateBy and updateTime are plain Strings that the class never fills
     * in itself, so a caller must set them.
     */
    private String createBy;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String sysOrgCode;
    /**
     * clueNumber is a separate String from id, and nothing here relates the two.
     */
    private String clueNumber;
    private String clueTitle;
    /**
     * clueCategory and clueSubCategory sit apart from resultClueCategory and
     * resultClueSubCategory, and no method copies one pair into the other.
     */
    private String clueCategory;
    private String clueSubCategory;
    private String clueDescription;
    private String clueArea;
    private String clueAddress;
    private String locationDescription;
    /**
     * clueStatus and disposeStatus are two separate Strings, and changing one leaves the other as
     * it was.
     */
    private String clueStatus;
    /**
     * reportTime and the other time fields are text, with no parsing or format check, so ordering
     * them compares strings.
     */
    private String reportTime;
    private String isOverdue;
    private String remark;
    /**
     * annexIds is a single String rather than a list, and nothing here splits it into separate
     * ids.
     */
    private String annexIds;
    private String personId;
    private String reporter;
    private String reporterPhone;
    private String isAnonymity;
    private String isAdopt;
    private String resultClueCategory;
    private String resultClueSubCategory;
    private String disposeDescription;
    /**
     * delFlag is stored as text like every other field; this class never reads it, so it does not
     * hide or filter anything.
     */
    private String delFlag;
    private String disposeStatus;
    /**
     * clueOrgId and orgId are independent Strings, and neither is derived from sysOrgCode.
     */
    private String clueOrgId;
    private String orgId;
    /**
     * These three display fields are set only through their own setters; setting clueCategory
     * leaves clueCategory_dictText as it was.
     */
    private String clueCategory_dictText;
    private String clueSubCategory_dictText;
    private String clueStatus_dictText;

    public String getAnnexIds() {
        return annexIds;
    }

    public String getClueAddress() {
        return clueAddress;
    }

    public String getClueArea() {
        return clueArea;
    }

    public String getClueCategory() {
        return clueCategory;
    }

    public String getClueCategory_dictText() {
        return clueCategory_dictText;
    }

    public String getClueDescription() {
        return clueDescription;
    }

    public String getClueNumber() {
        return clueNumber;
    }

    public String getClueOrgId() {
        return clueOrgId;
    }

    public String getClueStatus() {
        return clueStatus;
    }

    public String getClueStatus_dictText() {
        return clueStatus_dictText;
    }

    public String getClueSubCategory() {
        return clueSubCategory;
    }

    public String getClueSubCategory_dictText() {
        return clueSubCategory_dictText;
    }

    public String getClueTitle() {
        return clueTitle;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getDisposeDescription() {
        return disposeDescription;
    }

    public String getDisposeStatus() {
        return disposeStatus;
    }

    public String getId() {
        return id;
    }

    public String getIsAdopt() {
        return isAdopt;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public String getIsOverdue() {
        return isOverdue;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getRemark() {
        return remark;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getReporter() {
        return reporter;
    }

    public String getReporterPhone() {
        return reporterPhone;
    }

    public String getResultClueCategory() {
        return resultClueCategory;
    }

    public String getResultClueSubCategory() {
        return resultClueSubCategory;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAnnexIds(String annexIds) {
        this.annexIds = annexIds;
    }

    public void setClueAddress(String clueAddress) {
        this.clueAddress = clueAddress;
    }

    public void setClueArea(String clueArea) {
        this.clueArea = clueArea;
    }

    public void setClueCategory(String clueCategory) {
        this.clueCategory = clueCategory;
    }

    /**
     * Only this setter changes the category text; setClueCategory does not touch it.
     */
    public void setClueCategory_dictText(String clueCategory_dictText) {
        this.clueCategory_dictText = clueCategory_dictText;
    }

    public void setClueDescription(String clueDescription) {
        this.clueDescription = clueDescription;
    }

    public void setClueNumber(String clueNumber) {
        this.clueNumber = clueNumber;
    }

    public void setClueOrgId(String clueOrgId) {
        this.clueOrgId = clueOrgId;
    }

    public void setClueStatus(String clueStatus) {
        this.clueStatus = clueStatus;
    }

    public void setClueStatus_dictText(String clueStatus_dictText) {
        this.clueStatus_dictText = clueStatus_dictText;
    }

    public void setClueSubCategory(String clueSubCategory) {
        this.clueSubCategory = clueSubCategory;
    }

    public void setClueSubCategory_dictText(String clueSubCategory_dictText) {
        this.clueSubCategory_dictText = clueSubCategory_dictText;
    }

    public void setClueTitle(String clueTitle) {
        this.clueTitle = clueTitle;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDisposeDescription(String disposeDescription) {
        this.disposeDescription = disposeDescription;
    }

    public void setDisposeStatus(String disposeStatus) {
        this.disposeStatus = disposeStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAdopt(String isAdopt) {
        this.isAdopt = isAdopt;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public void setReporterPhone(String reporterPhone) {
        this.reporterPhone = reporterPhone;
    }

    /**
     * Sets only the result category; clueCategory and its _dictText stay as they were.
     */
    public void setResultClueCategory(String resultClueCategory) {
        this.resultClueCategory = resultClueCategory;
    }

    public void setResultClueSubCategory(String resultClueSubCategory) {
        this.resultClueSubCategory = resultClueSubCategory;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order, from id to clueStatus_dictText, and wraps
        // each value in double quotes with no escaping. Example: with only id set to "5", the text
        // starts {"id":"5", "createBy":"null" and every later field also reads "null".
        return "{" +
                "\"id\":\"" + id + '\"' + "," +
                " \"createBy\":\"" + createBy + '\"' + "," +
                " \"createTime\":\"" + createTime + '\"' + "," +
                " \"updateBy\":\"" + updateBy + '\"' + "," +
                " \"updateTime\":\"" + updateTime + '\"' + "," +
                " \"sysOrgCode\":\"" + sysOrgCode + '\"' + "," +
                " \"clueNumber\":\"" + clueNumber + '\"' + "," +
                " \"clueTitle\":\"" + clueTitle + '\"' + "," +
                " \"clueCategory\":\"" + clueCategory + '\"' + "," +
                " \"clueSubCategory\":\"" + clueSubCategory + '\"' + "," +
                " \"clueDescription\":\"" + clueDescription + '\"' + "," +
                " \"clueArea\":\"" + clueArea + '\"' + "," +
                " \"clueAddress\":\"" + clueAddress + '\"' + "," +
                " \"locationDescription\":\"" + locationDescription + '\"' + "," +
                " \"clueStatus\":\"" + clueStatus + '\"' + "," +
                " \"reportTime\":\"" + reportTime + '\"' + "," +
                " \"isOverdue\":\"" + isOverdue + '\"' + "," +
                " \"remark\":\"" + remark + '\"' + "," +
                " \"annexIds\":\"" + annexIds + '\"' + "," +
                " \"personId\":\"" + personId + '\"' + "," +
                " \"reporter\":\"" + reporter + '\"' + "," +
                " \"reporterPhone\":\"" + reporterPhone + '\"' + "," +
                " \"isAnonymity\":\"" + isAnonymity + '\"' + "," +
                " \"isAdopt\":\"" + isAdopt + '\"' + "," +
                " \"resultClueCategory\":\"" + resultClueCategory + '\"' + "," +
                " \"resultClueSubCategory\":\"" + resultClueSubCategory + '\"' + "," +
                " \"disposeDescription\":\"" + disposeDescription + '\"' + "," +
                " \"delFlag\":\"" + delFlag + '\"' + "," +
                " \"disposeStatus\":\"" + disposeStatus + '\"' + "," +
                " \"clueOrgId\":\"" + clueOrgId + '\"' + "," +
                " \"orgId\":\"" + orgId + '\"' + "," +
                " \"clueCategory_dictText\":\"" + clueCategory_dictText + '\"' + "," +
                " \"clueSubCategory_dictText\":\"" + clueSubCategory_dictText + '\"' + "," +
                " \"clueStatus_dictText\":\"" + clueStatus_dictText + '\"' +
                '}';
    }
}
