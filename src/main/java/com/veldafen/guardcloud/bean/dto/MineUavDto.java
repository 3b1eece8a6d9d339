/*
 * Holds one UAV registration row as twenty-eight plain string fields. Record audit fields come
 * first, then the UAV's own code fields, the owner's personal fields, a query string and four
 * display-text fields. Each field has an unchecked getter and setter, and toString lists every
 * field in declaration order as JSON-like text. The class is not Parcelable, and annexIds is a
 * single string rather than a list as in the detail record.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

public class MineUavDto extends BaseDto{
    /**
     * createBy : 创建人
     * createTime : 创建时间
     * updateBy : 更新人
     * updateTime : 更新时间
     * sysOrgCode : 所属部门
     * uavType : 无人机类型
     * finishedWay :结束方式
     * firm : 厂商
     * uavModel : 无人机型号
     * snNum:SN号
     * unitName： 所属单位
     * affiliation：所属派出所
     * affiliationType:所属单位类型
     * purpose:飞行目的
     * uavStatus：无人机状态
     * remark：备注
     * personId：人员ID
     * annexIds：附件ID
     * delFlag：删除
     * name：姓名
     * phone：电话号码
     * certNo：身份证
     * id：无人机id
     * uavType_dictText：无人机类型字典
     * firm_dictText：厂商字典
     * uavModel_dictText：无人机型号字典
     * uavStatus_dictText：无人机状态字典
     */
    private String id;
    /**
     * The create and update fields, times included, are stored as plain strings and never parsed,
     * so sorting or comparing them is up to the caller.
     */
    private String createBy;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String sysOrgCode;
    private String uavType;
    private String finishedWay;
    private String firm;
    private String uavModel;
    private String snNum;
    private String unitName;
    private String affiliation;
    private String affiliationType;
    private String purpose;
    private String uavStatus;
    private String remark;
    private String personId;
    /**
     * A single string rather than a list; splitting it into several ids is left to whoever reads
     * it.
     */
    private String annexIds;
    /**
     * Stored as text like every other field; nothing here reads it, and an instance is returned
     * and printed whatever its value.
     */
    private String delFlag;
    /**
     * name, phone and certNo are personal data, and toString includes all three, so logging an
     * instance writes them out.
     */
    private String name;
    private String phone;
    private String certNo;
    /**
     * Stored and returned unchanged, and printed as the last field before the display-text fields
     * in toString.
     */
    private String query;

    // 字典名称
    private String uavType_dictText;
    /**
     * Display text exists here only for uavType, firm, uavModel and uavStatus; finishedWay,
     * affiliation, affiliationType and purpose have no display counterpart in this class.
     */
    private String firm_dictText;
    private String uavModel_dictText;
    private String uavStatus_dictText;

    /**
     * Getters return the stored string as-is, null included; none of them falls back to a
     * display-text field.
     */
    public String getAffiliation() {
        return affiliation;
    }

    public String getAffiliationType() {
        return affiliationType;
    }

    public String getAnnexIds() {
        return annexIds;
    }

    public String getCertNo() {
        return certNo;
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

    public String getFinishedWay() {
        return finishedWay;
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

    public String getName() {
        return name;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getQuery() {
        return query;
    }

    public String getRemark() {
        return remark;
    }

    public String getSnNum() {
        return snNum;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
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

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Setters store any value without checks and leave the matching display-text field untouched.
     */
    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public void setAffiliationType(String affiliationType) {
        this.affiliationType = affiliationType;
    }

    public void setAnnexIds(String annexIds) {
        this.annexIds = annexIds;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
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

    public void setFinishedWay(String finishedWay) {
        this.finishedWay = finishedWay;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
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

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Builds the text in declaration order, each value quoted as-is. For example, an id of "7" and
     * a null createBy give {"id":"7", "createBy":"null", ...}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"id\":\"" + id + '\"' +
                ", \"createBy\":\"" + createBy + '\"' +
                ", \"createTime\":\"" + createTime + '\"' +
                ", \"updateBy\":\"" + updateBy + '\"' +
                ", \"updateTime\":\"" + updateTime + '\"' +
                ", \"sysOrgCode\":\"" + sysOrgCode + '\"' +
                ", \"uavType\":\"" + uavType + '\"' +
                ", \"finishedWay\":\"" + finishedWay + '\"' +
                ", \"firm\":\"" + firm + '\"' +
                ", \"uavModel\":\"" + uavModel + '\"' +
                ", \"snNum\":\"" + snNum + '\"' +
                ", \"unitName\":\"" + unitName + '\"' +
                ", \"affiliation\":\"" + affiliation + '\"' +
                ", \"affiliationType\":\"" + affiliationType + '\"' +
                ", \"purpose\":\"" + purpose + '\"' +
                ", \"uavStatus\":\"" + uavStatus + '\"' +
                ", \"remark\":\"" + remark + '\"' +
                ", \"personId\":\"" + personId + '\"' +
                ", \"annexIds\":\"" + annexIds + '\"' +
                ", \"delFlag\":\"" + delFlag + '\"' +
                ", \"name\":\"" + name + '\"' +
                ", \"phone\":\"" + phone + '\"' +
                ", \"certNo\":\"" + certNo + '\"' +
                ", \"query\":\"" + query + '\"' +
                ", \"uavType_dictText\":\"" + uavType_dictText + '\"' +
                ", \"firm_dictText\":\"" + firm_dictText + '\"' +
                ", \"uavModel_dictText\":\"" + uavModel_dictText + '\"' +
                ", \"uavStatus_dictText\":\"" + uavStatus_dictText + '\"' +
                '}';
    }
}
