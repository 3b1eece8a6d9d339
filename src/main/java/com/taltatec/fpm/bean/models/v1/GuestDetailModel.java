/*
 * Holds twenty-one string fields for one guest record, all null until set, each with a getter and
 * setter that copy the reference without checks. No field is derived from another, and each
 * accessor touches only its own field.
 */
package com.taltatec.fpm.bean.models.v1;

public class GuestDetailModel {
    private String Id;
    /**
     * CommId is exposed under a different property name: getCommunityId and setCommunityId read
     * and write it, and no getCommId exists, so code that looks the value up by accessor name must
     * use communityId.
     */
    private String CommId;
    private String Name;
    private String Sex;
    private String Mobile;
    private String IdCard;
    private String HeadImg;
    private String JZRQ;
    private String NZZQX;
    private String Address;
    private String Room;
    private String GJ; // 国籍
    private String ZJLX; // 证件类型
    private String CSRQ; // 出生日期
    private String MZ; // 民族
    private String ZZMM; // 政治面貌
    private String WHCD; // 文化程度
    private String CSZY; // 从事职业
    /**
     * ZZSY and ZJJP have no note of their own; like every other field here they pass through the
     * accessors unchanged.
     */
    private String ZZSY;
    private String ZJJP;
    private String Marital; // 婚否

    public String getCommunityId() {
        return CommId;
    }

    public void setCommunityId(String communityId) {
        this.CommId = communityId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getJZRQ() {
        return JZRQ;
    }

    /**
     * Upper-case fields keep their case in the accessor names, as in getJZRQ and setJZRQ, so the
     * setter parameter shadows the field and the assignment needs this to reach it.
     */
    public void setJZRQ(String JZRQ) {
        this.JZRQ = JZRQ;
    }

    public String getNZZQX() {
        return NZZQX;
    }

    public void setNZZQX(String NZZQX) {
        this.NZZQX = NZZQX;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public String getGJ() {
        return GJ;
    }

    public void setGJ(String GJ) {
        this.GJ = GJ;
    }

    public String getZJLX() {
        return ZJLX;
    }

    public void setZJLX(String ZJLX) {
        this.ZJLX = ZJLX;
    }

    public String getCSRQ() {
        return CSRQ;
    }

    public void setCSRQ(String CSRQ) {
        this.CSRQ = CSRQ;
    }

    public String getMZ() {
        return MZ;
    }

    public void setMZ(String MZ) {
        this.MZ = MZ;
    }

    public String getZZMM() {
        return ZZMM;
    }

    public void setZZMM(String ZZMM) {
        this.ZZMM = ZZMM;
    }

    public String getWHCD() {
        return WHCD;
    }

    public void setWHCD(String WHCD) {
        this.WHCD = WHCD;
    }

    public String getCSZY() {
        return CSZY;
    }

    public void setCSZY(String CSZY) {
        this.CSZY = CSZY;
    }

    public String getZZSY() {
        return ZZSY;
    }

    public void setZZSY(String ZZSY) {
        this.ZZSY = ZZSY;
    }

    public String getZJJP() {
        return ZJJP;
    }

    public void setZJJP(String ZJJP) {
        this.ZJJP = ZJJP;
    }

    public String getMarital() {
        return Marital;
    }

    public void setMarital(String marital) {
        Marital = marital;
    }
}
