/*
 * Carries the detail record of one unit account: names, address, identity codes, contact numbers
 * for the head and the security staff, a self-report permission and a remark. It is a plain
 * mutable holder. Every field is private and reached only through its matching getter and setter,
 * and no method checks or converts what it stores.
 */
package com.veldafen.bean;

/** 单位账号-[基础信息] - [基本信息] - [单位详情] */
public class JMUnitBean {

    /**
     * A primitive int, so an unset id reads as 0 rather than null, and a missing id cannot be told
     * apart from an id of 0.
     */
    private int id;
    // 单位类型 1为企业单位 ，2为一般单位
    private int unitType;
    // 单位登记名称
    private String unitRegisterName;
    // 单位对外名称
    private String unitExternalName;
    // 单位地址
    private String unitAddress;
    // 行业单位类型
    private String industryUnitType;
    // 所有制类型
    private String ownershipType;
    // 统一社会信用代码
    private String uniformSocialCreditCode;
    // 行业经营许可证
    private String industryBusinessLicense;
    // 组织机构代码
    private String organizationCode;
    // 单位电话
    private String unitTelephone;
    // 单位负责人姓名
    private String headOfUnitName;
    // 单位负责人身份证号
    private String headOfUnitCard;
    // 单位负责人电话
    private String headOfUnitTelephone;
    // 安保人员姓名
    private String securityPersonnelName;
    // 安保人员证号(_)
    private String securityPersonnelCard;
    // 安保人员电话
    private String securityPersonnelTelephone;
    // 是否允许自报 0：不允许 1：允许
    private int selfDeclaration;
    // 备注
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored code as is. The field note gives 1 for an enterprise unit and 2 for a
     * general unit, but nothing here rejects other values, and an unset field reads 0, which
     * matches neither.
     */
    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public String getUnitRegisterName() {
        return unitRegisterName;
    }

    /**
     * Like every String field here, this one stays null until its setter is called. The setter
     * stores the given reference without trimming or validation, so an empty string and null stay
     * distinct.
     */
    public void setUnitRegisterName(String unitRegisterName) {
        this.unitRegisterName = unitRegisterName;
    }

    public String getUnitExternalName() {
        return unitExternalName;
    }

    public void setUnitExternalName(String unitExternalName) {
        this.unitExternalName = unitExternalName;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public String getIndustryUnitType() {
        return industryUnitType;
    }

    public void setIndustryUnitType(String industryUnitType) {
        this.industryUnitType = industryUnitType;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public String getUniformSocialCreditCode() {
        return uniformSocialCreditCode;
    }

    public void setUniformSocialCreditCode(String uniformSocialCreditCode) {
        this.uniformSocialCreditCode = uniformSocialCreditCode;
    }

    public String getIndustryBusinessLicense() {
        return industryBusinessLicense;
    }

    public void setIndustryBusinessLicense(String industryBusinessLicense) {
        this.industryBusinessLicense = industryBusinessLicense;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getUnitTelephone() {
        return unitTelephone;
    }

    public void setUnitTelephone(String unitTelephone) {
        this.unitTelephone = unitTelephone;
    }

    public String getHeadOfUnitName() {
        return headOfUnitName;
    }

    public void setHeadOfUnitName(String headOfUnitName) {
        this.headOfUnitName = headOfUnitName;
    }

    /**
     * The ID-card number is kept as text, so any leading zeros survive; no format check is done.
     */
    public String getHeadOfUnitCard() {
        return headOfUnitCard;
    }

    public void setHeadOfUnitCard(String headOfUnitCard) {
        this.headOfUnitCard = headOfUnitCard;
    }

    public String getHeadOfUnitTelephone() {
        return headOfUnitTelephone;
    }

    public void setHeadOfUnitTelephone(String headOfUnitTelephone) {
        this.headOfUnitTelephone = headOfUnitTelephone;
    }

    public String getSecurityPersonnelName() {
        return securityPersonnelName;
    }

    public void setSecurityPersonnelName(String securityPersonnelName) {
        this.securityPersonnelName = securityPersonnelName;
    }

    public String getSecurityPersonnelCard() {
        return securityPersonnelCard;
    }

    public void setSecurityPersonnelCard(String securityPersonnelCard) {
        this.securityPersonnelCard = securityPersonnelCard;
    }

    public String getSecurityPersonnelTelephone() {
        return securityPersonnelTelephone;
    }

    public void setSecurityPersonnelTelephone(String securityPersonnelTelephone) {
        this.securityPersonnelTelephone = securityPersonnelTelephone;
    }

    /**
     * Per the field note, 0 means self-reporting is not allowed and 1 that it is. Since the field
     * is an int defaulting to 0, a bean that never had this set reads as not allowed.
     */
    public int getSelfDeclaration() {
        return selfDeclaration;
    }

    public void setSelfDeclaration(int selfDeclaration) {
        this.selfDeclaration = selfDeclaration;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Overwrites any earlier remark rather than appending to it.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
