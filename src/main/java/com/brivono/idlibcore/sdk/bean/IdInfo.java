package com.brivono.idlibcore.sdk.bean;

import java.util.HashMap;

/**
 * One card reading. All fields are public and the setters add no checks, so any field may be null
 * when a reading leaves it unset.
 */
public class IdInfo {

    /**
     * 姓名
     */
    public String name;

    /**
     * 性别
     */
    public String sex;

    /**
     * 民族
     */
    public String nation;

    /**
     * 出生日期
     */
    public String birthday;

    /**
     * 住址
     */
    public String address;

    /**
     * 公民身份证号
     */
    public String idNum;

    /**
     * 签发机关
     */
    public String issue;

    /**
     * 有效期限
     */
    public String validate;

    /**
     * 外国人永久居留证号码
     */
    public byte[] id;

    /**
     * 卡签发次数
     */
    public String signCount;

    /**
     * 二代证照片
     */
    public byte[] imageData;

    /**
     * 证件类型
     */
    public String idType;
    
    /**
     * Unlike the other fields, this one has no descriptive comment; its setter and getter sit near
     * the end of the class.
     */
    public String passNumber;
    
    /**
     * Stored as raw bytes, like id and imageData, not as text.
     */
    public byte[] dn;

    /**
     * 扩展数据
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

	public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置性别
     *
     * @param sex 性别
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * 设置民族
     *
     * @param nation 民族
     */
    public void setNation(String nation) {
        this.nation = nation;
    }

    /**
     * 设置出生日期
     *
     * @param birthday 出生日期
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 设置住址
     *
     * @param address 住址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 设置身份证号
     *
     * @param idNum 身份证号
     */
    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    /**
     * 设置签发机关
     *
     * @param issue 签发机关
     */
    public void setIssue(String issue) {
        this.issue = issue;
    }

    /**
     * 设置有效期限
     *
     * @param validate 有效期限
     */
    public void setValidate(String validate) {
        this.validate = validate;
    }

    /**
     * 设置外国人永久居留证号码
     *
     * @param id 外国人永久居留证号码
     */
    public void setId(byte[] id) {
        // The array is kept by reference, not copied, so later changes by the caller show through
        // getId().
        this.id = id;
    }

    /**
     * 设置签发次数
     *
     * @param signCount 签发次数
     */
    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    /**
     * 设置Idr头像
     *
     * @param imageData 二代证照片
     */
    public void setImageData(byte[] imageData) {
        // Same sharing rule as id: the caller's array is stored as it is, with no copy.
        this.imageData = imageData;
    }

    /**
     * 证卡类型
     *
     * @param idType 证卡类型
     */
    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * 设置扩展数据
     *
     * @param key 键
     * @param val 值
     */
    public void putExtras(String key, String val) {
        // A repeated key replaces the earlier value.
        this.extras.put(key, val);
    }

    /**
     * 获取姓名
     *
     * @return 姓名
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取性别
     *
     * @return 性别
     */
    public String getSex() {
        return this.sex;
    }

    /**
     * 获取民族
     *
     * @return 民族
     */
    public String getNation() {
        return this.nation;
    }

    /**
     * 获取出生日期
     *
     * @return 出生日期
     */
    public String getBirthday() {
        return this.birthday;
    }

    /**
     * 获取住址
     *
     * @return 住址
     */
    public String getAddress() {
        return this.address;
    }

    /**
     * 获取身份证号
     *
     * @return 身份证号
     */
    public String getIdNum() {
        return this.idNum;
    }

    /**
     * 获取签发机关
     *
     * @return 签发机关
     */
    public String getIssue() {
        return this.issue;
    }

    /**
     * 获取有效期限
     *
     * @return 有效期限
     */
    public String getValidate() {
        return this.validate;
    }

    /**
     * 获取外国人永久居留证号码
     *
     * @return 外国人永久居留证号码
     */
    public byte[] getId() {
        return this.id;
    }

    /**
     * 获取签发次数
     *
     * @return 签发次数
     */
    public String getSignCount() {
        return this.signCount;
    }

    /**
     * 获取二代证照片
     *
     * @return 二代证照片
     */
    public byte[] getImageData() {
        return this.imageData;
    }

    /**
     * 获取证卡类型
     *
     * @return 证卡类型
     */
    public String getIdType() {
        return this.idType;
    }

    /**
     * 获取扩展字段
     *
     * @param key 字段
     * @return 扩展字段
     */
    public String getExtras(String key) {
        // Returns null both for an absent key and for a key stored with a null value.
        return this.extras.get(key);
    }
    

    /**
     * 设置护照号码
     *
     * @param passNumber 护照号码
     */
    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }
    
    /**
     * 设置DN
     *
     * @param dn Dn
     */
    public void setDn(byte[] dn) {
        this.dn = dn;
    }
    
    /**
     * 获取护照号码
     *
     * @return 护照号码
     */
    public String getPassNumber() {
        return this.passNumber;
    }

    /**
     * 获取DN
     *
     * @return DN
     */
    public byte[] getDn() {
        return this.dn;
    }

    /**
     * 转换成字符串
     *
     * @return 身份证信息串
     */
    @Override
    public String toString() {
        // Only the eight text fields of the citizen card are listed, one per line, each ending in
        // a newline. A null field prints as an empty value after its label.
        StringBuilder builder = new StringBuilder();
        // Example: a card with a name but no sex gives "姓名:X\n性别:\n" for its first two lines.
        builder.append("姓名:").append(this.name != null ? this.name : "").append("\n");
        builder.append("性别:").append(this.sex != null ? this.sex : "").append("\n");
        builder.append("民族:").append(this.nation != null ? this.nation : "").append("\n");
        builder.append("出生日期:").append(this.birthday != null ? this.birthday : "").append("\n");
        builder.append("住址:").append(this.address != null ? this.address : "").append("\n");
        builder.append("公民身份证号:").append(this.idNum != null ? this.idNum : "").append("\n");
        builder.append("签发机关:").append(this.issue != null ? this.issue : "").append("\n");
        builder.append("有效期限:").append(this.validate != null ? this.validate : "").append("\n");
        // signCount, idType, passNumber, the byte arrays and extras never appear in this output.
        return builder.toString();
    }

}
