/*
 * Holds the detail of one flight certificate as eleven fields, ten Strings and a list of image
 * strings, each set and read through plain accessors with no checks. Times and codes stay the
 * exact strings that were set. toString writes every field as JSON-style text, starting with
 * images.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.List;

import base.BaseDto;

public class FlightCertificateDetailDto extends BaseDto {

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

    public String getCertificateType_dictText() {
        return certificateType_dictText;
    }

    public void setCertificateType_dictText(String certificateType_dictText) {
        this.certificateType_dictText = certificateType_dictText;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public List<String> getImages() {
        // Returns the stored list itself, so a caller that edits it changes this object.
        return images;
    }

    public void setImages(List<String> images) {
        // Keeps the caller's list reference rather than a copy, so later edits by the caller show
        // here too.
        this.images = images;
    }

    private String certificateLevel;
    private String remark;
    private String certificateType;
    private String id;
    /**
     * Set on its own; nothing here fills it from certificateType, so the two can disagree.
     */
    private String certificateType_dictText;
    private String certificateStatus;
    private String certificateStatus_dictText;
    private String certificateNo;
    /**
     * Times stay Strings with no parsing, so effectiveTime and visaTime keep whatever format they
     * were given.
     */
    private String effectiveTime;
    private String visaTime;
    /**
     * Starts null, not empty, until setImages is called.
     */
    private List<String> images;


    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCertificateStatus_dictText() {
        return certificateStatus_dictText;
    }

    public void setCertificateStatus_dictText(String certificateStatus_dictText) {
        this.certificateStatus_dictText = certificateStatus_dictText;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVisaTime() {
        return visaTime;
    }

    public void setVisaTime(String visaTime) {
        this.visaTime = visaTime;
    }

    @Override
    public String toString() {
        // images goes through List.toString without quotes, e.g. a list of a.png and b.png prints
        // "images":[a.png, b.png], and null prints null. The String fields are quoted, so an unset
        // one shows as "null".
        return "{" +
                "\"images\":" + images + ", " +
                "\"certificateStatus\":" + "\"" + certificateStatus + "\"" + ", " +
                "\"certificateType_dictText\":" + "\"" + certificateType_dictText + "\"" + ", " +
                "\"effectiveTime\":" + "\"" + effectiveTime + "\"" + ", " +
                "\"certificateLevel\":" + "\"" + certificateLevel + "\"" + ", " +
                "\"certificateStatus_dictText\":" + "\"" + certificateStatus_dictText + "\"" + ", " +
                "\"visaTime\":" + "\"" + visaTime + "\"" + ", " +
                "\"remark\":" + "\"" + remark + "\"" + ", " +
                "\"id\":" + "\"" + id + "\"" + ", " +
                "\"certificateNo\":" + "\"" + certificateNo + "\"" + ", " +
                "\"certificateType\":" + "\"" + certificateType + "\"" +
                "}";
    }

}
