/*
 * Collects the fields for adding a guest: identity, card and contact data, room and community,
 * photo fields and three time strings. Every field is a public String, so callers may write the
 * fields directly or through the accessors. Each getter and setter reads or writes only its own
 * field, with no checks or conversion. An unset field stays null.
 */
package com.taltatec.fpm.bean.entity.v1;

public class GuestAddRequestJsonEntity {
    /**
     * These public fields are capitalized while their accessors are camel-case. The key a
     * serializer uses therefore depends on whether it reads fields or accessors.
     */
    public String Name;
    public String IdCard;

    /**
     * These three field names differ from their accessors: effected_time maps to getEffectedTime
     * and setEffectedTime, and expired_time maps to getExpiredTime and setExpiredTime. A reader
     * that matches keys to accessors would expect different names from one that matches fields.
     */
    public String issuedat;
    public String effected_time;
    public String expired_time;


    public String Address;
    public String Sex;
    public String Mobile;
    public String Room;
    public String CommId;
    /**
     * The accessors keep these names unchanged, for example getGJ and setGJ.
     */
    public String GJ;
    public String MZ;
    public String ZJLX;
    public String CSRQ;
    public String JZZP;

    /**
     * The two IC card fields are kept separately from the ID card physical number. Setting one
     * does not affect the others.
     */
    public String IdCardPhysics;//ID卡物理编号
    public String HeadImg;//头像
    public String IcCardNum;//IC卡内部编号
    public String IcCardSerial;//IC卡序列号

    public String getIssuedat() {
        return issuedat;
    }

    public void setIssuedat(String issuedat) {
        this.issuedat = issuedat;
    }

    public String getEffectedTime() {
        return effected_time;
    }

    public void setEffectedTime(String effected_time) {
        this.effected_time = effected_time;
    }

    public String getExpiredTime() {
        return expired_time;
    }

    public void setExpiredTime(String expired_time) {
        this.expired_time = expired_time;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getIdCardPhysics() {
        return IdCardPhysics;
    }

    public void setIdCardPhysics(String idCardPhysics) {
        IdCardPhysics = idCardPhysics;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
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

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }

    public String getGJ() {
        return GJ;
    }

    public void setGJ(String GJ) {
        this.GJ = GJ;
    }

    public String getMZ() {
        return MZ;
    }

    public void setMZ(String MZ) {
        this.MZ = MZ;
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

    public String getJZZP() {
        return JZZP;
    }

    public void setJZZP(String JZZP) {
        this.JZZP = JZZP;
    }


    public String getIcCardNum() {
        return IcCardNum;
    }

    public void setIcCardNum(String IcCardNum) {
        this.IcCardNum = IcCardNum;
    }

    public String getIcCardSerial() {
        return IcCardSerial;
    }

    public void setIcCardSerial(String IcCardSerial) {
        this.IcCardSerial = IcCardSerial;
    }

}
