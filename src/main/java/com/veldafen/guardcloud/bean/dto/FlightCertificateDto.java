/*
 * Holds one flight certificate record as twenty-two String fields. Each getter and setter returns
 * or stores its value unchanged. Next to the certificate data sit createBy, createTime, updateBy
 * and updateTime, a personId, name, phone and certNo, a query string and two _dictText fields.
 * Nothing in the class derives one field from another. delFlag is a String here, so it can be null
 * and is quoted by toString. toString writes all twenty-two fields, in declaration order, as
 * JSON-style text.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

public class FlightCertificateDto extends BaseDto {

    /**
     * Every field starts null; none has a default.
     */
    private String id;
    private String createBy;
    /**
     * Times are kept as Strings with no parsing, so their format is whatever the setter received.
     */
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String sysOrgCode;
    private String certificateType;
    private String certificateNo;
    private String visaTime;
    private String effectiveTime;
    private String certificateLevel;
    private String certificateStatus;
    private String remark;
    /**
     * One String rather than a list, and no method here splits it into separate ids.
     */
    private String annexIds;
    private String personId;
    /**
     * A String, unlike the int delFlag in ClueSubTypeDto: unset means null, not 0.
     */
    private String delFlag;
    private String name;
    private String phone;
    /**
     * Separate from certificateNo; the two are set and read independently and never compared here.
     */
    private String certNo;
    /**
     * Held like the other fields; nothing in this class reads it to filter or search.
     */
    private String query;
    /**
     * Set on its own; certificateType does not fill it, and the same holds for
     * certificateStatus_dictText and certificateStatus.
     */
    private String certificateType_dictText;
    private String certificateStatus_dictText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Accepts any value, null or empty included, with no check.
        this.id = id;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getVisaTime() {
        return visaTime;
    }

    public void setVisaTime(String visaTime) {
        this.visaTime = visaTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getCertificateLevel() {
        return certificateLevel;
    }

    public void setCertificateLevel(String certificateLevel) {
        this.certificateLevel = certificateLevel;
    }

    public String getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(String certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAnnexIds() {
        return annexIds;
    }

    public void setAnnexIds(String annexIds) {
        // Stores the text as given; no format is checked.
        this.annexIds = annexIds;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        // Only stores the id; nothing here checks that it matches name, phone or certNo.
        this.personId = personId;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        // Accepts any text; no check limits it to particular flag values.
        this.delFlag = delFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getCertificateType_dictText() {
        return certificateType_dictText;
    }

    public void setCertificateType_dictText(String certificateType_dictText) {
        this.certificateType_dictText = certificateType_dictText;
    }

    public String getCertificateStatus_dictText() {
        return certificateStatus_dictText;
    }

    public void setCertificateStatus_dictText(String certificateStatus_dictText) {
        this.certificateStatus_dictText = certificateStatus_dictText;
    }


    @Override
    public String toString() {
        // Every field is quoted, delFlag included, so delFlag "0" prints "delFlag":"0" and an
        // unset one prints "delFlag":"null".
        return "{" +
                "\"id\":" + "\"" + id + "\"" + ", " +
                "\"createBy\":" + "\"" + createBy + "\"" + ", " +
                "\"createTime\":" + "\"" + createTime + "\"" + ", " +
                "\"updateBy\":" + "\"" + updateBy + "\"" + ", " +
                "\"updateTime\":" + "\"" + updateTime + "\"" + ", " +
                "\"sysOrgCode\":" + "\"" + sysOrgCode + "\"" + ", " +
                "\"certificateType\":" + "\"" + certificateType + "\"" + ", " +
                "\"certificateNo\":" + "\"" + certificateNo + "\"" + ", " +
                "\"visaTime\":" + "\"" + visaTime + "\"" + ", " +
                "\"effectiveTime\":" + "\"" + effectiveTime + "\"" + ", " +
                "\"certificateLevel\":" + "\"" + certificateLevel + "\"" + ", " +
                "\"certificateStatus\":" + "\"" + certificateStatus + "\"" + ", " +
                "\"remark\":" + "\"" + remark + "\"" + ", " +
                "\"annexIds\":" + "\"" + annexIds + "\"" + ", " +
                "\"personId\":" + "\"" + personId + "\"" + ", " +
                "\"delFlag\":" + "\"" + delFlag + "\"" + ", " +
                "\"name\":" + "\"" + name + "\"" + ", " +
                "\"phone\":" + "\"" + phone + "\"" + ", " +
                "\"certNo\":" + "\"" + certNo + "\"" + ", " +
                "\"query\":" + "\"" + query + "\"" + ", " +
                "\"certificateType_dictText\":" + "\"" + certificateType_dictText + "\"" + ", " +
                "\"certificateStatus_dictText\":" + "\"" + certificateStatus_dictText + "\"" +
                "}";
    }

}
