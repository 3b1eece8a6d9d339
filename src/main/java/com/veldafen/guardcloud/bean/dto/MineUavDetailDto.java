/*
 * Holds the detail view of one UAV record: eleven string fields and a list of image strings, eight
 * display-text fields, then uavType. Every field is plain state behind a getter and setter, with
 * no validation and no Parcelable support. toString renders all the fields as JSON-like text in an
 * order of its own.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.List;

import base.BaseDto;

public class MineUavDetailDto extends BaseDto {

    /**
     * id : 无人机id
     * finishedWay : 结束方式
     * firm : 厂商
     * uavModel : 无人机型号
     * snNum :无人机SN号
     * unitName :所属单位
     *
     * purpose : 飞行目的
     * affiliation : 所属派出所
     * uavStatus : 无人机状态
     * images : 图片
     *
     * affiliationType: 所属单位类型
     *
     * firm_dictText : 厂商名称
     * uavModel_dictText: 无人机型号名称
     */
    private String id;
    private String finishedWay;
    private String firm;
    private String uavModel;
    private String snNum;
    private String unitName;
    private String purpose;
    private String affiliation;
    private String uavStatus;
    private String remark;
    /**
     * The list is held by reference: setImages keeps the caller's list without copying it and
     * getImages hands out that same list. A change made through either side therefore shows in
     * this object, and a null list stays null.
     */
    private List<String> images;
    private String affiliationType;

    // 字典名称
    private String uavType_dictText;
    /**
     * Each display-text field belongs to the code field with the same prefix, for example firm and
     * firm_dictText. The two are set separately, and nothing here keeps them in step.
     */
    private String firm_dictText;
    private String uavModel_dictText;
    private String uavStatus_dictText;
    private String finishedWay_dictText;
    private String affiliationType_dictText;
    private String purpose_dictText;
    private String affiliation_dictText;

    /**
     * Declared after the display fields but handled like the other code fields; its display text
     * is uavType_dictText.
     */
    private String uavType;

    /**
     * Getters return the stored values unchanged; none of them substitutes a default for null.
     */
    public String getAffiliation() {
        return affiliation;
    }

    public String getAffiliationType() {
        return affiliationType;
    }

    public String getAffiliationType_dictText() {
        return affiliationType_dictText;
    }

    public String getAffiliation_dictText() {
        return affiliation_dictText;
    }

    public String getFinishedWay() {
        return finishedWay;
    }

    public String getFinishedWay_dictText() {
        return finishedWay_dictText;
    }

    public String getFirm() {
        return firm;
    }

    public String getFirm_dictText() {
        return firm_dictText;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getPurpose_dictText() {
        return purpose_dictText;
    }

    public String getRemark() {
        return remark;
    }

    public String getSnNum() {
        return snNum;
    }

    public String getUavModel() {
        return uavModel;
    }

    public String getUavModel_dictText() {
        return uavModel_dictText;
    }

    public String getUavStatus() {
        return uavStatus;
    }

    public String getUavStatus_dictText() {
        return uavStatus_dictText;
    }

    public String getUavType() {
        return uavType;
    }

    public String getUavType_dictText() {
        return uavType_dictText;
    }

    public String getUnitName() {
        return unitName;
    }

    /**
     * Setters take any value, including null, and never update the matching display-text field.
     */
    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public void setAffiliationType(String affiliationType) {
        this.affiliationType = affiliationType;
    }

    public void setAffiliationType_dictText(String affiliationType_dictText) {
        this.affiliationType_dictText = affiliationType_dictText;
    }

    public void setAffiliation_dictText(String affiliation_dictText) {
        this.affiliation_dictText = affiliation_dictText;
    }

    public void setFinishedWay(String finishedWay) {
        this.finishedWay = finishedWay;
    }

    public void setFinishedWay_dictText(String finishedWay_dictText) {
        this.finishedWay_dictText = finishedWay_dictText;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public void setFirm_dictText(String firm_dictText) {
        this.firm_dictText = firm_dictText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setPurpose_dictText(String purpose_dictText) {
        this.purpose_dictText = purpose_dictText;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public void setUavModel(String uavModel) {
        this.uavModel = uavModel;
    }

    public void setUavModel_dictText(String uavModel_dictText) {
        this.uavModel_dictText = uavModel_dictText;
    }

    public void setUavStatus(String uavStatus) {
        this.uavStatus = uavStatus;
    }

    public void setUavStatus_dictText(String uavStatus_dictText) {
        this.uavStatus_dictText = uavStatus_dictText;
    }

    public void setUavType(String uavType) {
        this.uavType = uavType;
    }

    public void setUavType_dictText(String uavType_dictText) {
        this.uavType_dictText = uavType_dictText;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Emits fields in an order that differs from declaration order, so code that reads the output
     * by position must follow this list. images is the only value not wrapped in quotes and uses
     * the list's own toString: two entries a and b give "images":[a, b], and a null list gives
     * "images":null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"uavType\":\"" + uavType + '\"' +
                ", \"images\":" + images +
                ", \"purpose\":\"" + purpose + '\"' +
                ", \"remark\":\"" + remark + '\"' +
                ", \"purpose_dictText\":\"" + purpose_dictText + '\"' +
                ", \"snNum\":\"" + snNum + '\"' +
                ", \"uavModel\":\"" + uavModel + '\"' +
                ", \"uavModel_dictText\":\"" + uavModel_dictText + '\"' +
                ", \"firm\":\"" + firm + '\"' +
                ", \"firm_dictText\":\"" + firm_dictText + '\"' +
                ", \"affiliationType_dictText\":\"" + affiliationType_dictText + '\"' +
                ", \"affiliation\":\"" + affiliation + '\"' +
                ", \"uavStatus_dictText\":\"" + uavStatus_dictText + '\"' +
                ", \"uavStatus\":\"" + uavStatus + '\"' +
                ", \"uavType_dictText\":\"" + uavType_dictText + '\"' +
                ", \"finishedWay_dictText\":\"" + finishedWay_dictText + '\"' +
                ", \"affiliationType\":\"" + affiliationType + '\"' +
                ", \"finishedWay\":\"" + finishedWay + '\"' +
                ", \"id\":\"" + id + '\"' +
                ", \"affiliation_dictText\":\"" + affiliation_dictText + '\"' +
                ", \"unitName\":\"" + unitName + '\"' +
                '}';
    }
}
