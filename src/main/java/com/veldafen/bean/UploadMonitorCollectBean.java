/*
 * Plain data holder for one monitoring collection point, filled through setters and read back
 * through getters or its toString text. The fields have package access, so other classes in
 * com.veldafen.bean can read and write them directly, bypassing the accessors.
 */
package com.veldafen.bean;

public class UploadMonitorCollectBean {
    String collectName;     //布控名称
    String monitorOwner;     //布控者名称
    String telNumber;     //联系电话
    /**
     * The two camera counts are independent ints; an unset count reads 0, which can't be told
     * apart from an explicit zero.
     */
    int gunCamerasNum;      //枪机数量
    int domeCamerasNum;     //球机数量
    String accountInfo;  //账户信息(账号)
    String accountPassword; //账户信息(密码)
    String remark;      //备注信息
    String gps;             //采集点gps
    String address;         //采集点地址
    /**
     * Attachment paths and ids are each a single string rather than a list; packing several files
     * into one string is up to the code that fills them.
     */
    String attachFilePaths;   //附件地址
    String attachFileIds;   //附件id
    /**
     * A long whose unit is chosen by the caller; 0 when never set.
     */
    long collTime;  //采集点时间
    /**
     * The setter stores the double exactly as passed, so keeping one decimal place is left to
     * whoever sets it; for example, 2.35 stays 2.35 here.
     */
    double monitorDate; //布控周期(保留1位小数)

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getMonitorOwner() {
        return monitorOwner;
    }

    public void setMonitorOwner(String monitorOwner) {
        this.monitorOwner = monitorOwner;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public int getGunCamerasNum() {
        return gunCamerasNum;
    }

    public void setGunCamerasNum(int gunCamerasNum) {
        this.gunCamerasNum = gunCamerasNum;
    }

    public int getDomeCamerasNum() {
        return domeCamerasNum;
    }

    public void setDomeCamerasNum(int domeCamerasNum) {
        this.domeCamerasNum = domeCamerasNum;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAttachFilePaths() {
        return attachFilePaths;
    }

    public void setAttachFilePaths(String attachFilePaths) {
        this.attachFilePaths = attachFilePaths;
    }

    public String getAttachFileIds() {
        return attachFileIds;
    }

    public void setAttachFileIds(String attachFileIds) {
        this.attachFileIds = attachFileIds;
    }

    public long getCollTime() {
        return collTime;
    }

    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }

    public double getMonitorDate() {
        return monitorDate;
    }

    public void setMonitorDate(double monitorDate) {
        this.monitorDate = monitorDate;
    }

    @Override
    public String toString() {
        // Builds a single-line dump that quotes each string field, so a null field prints as
        // 'null' in quotes and can't be told apart from the literal text null.
        return "UploadMonitorCollectBean{" +
                "collectName='" + collectName + '\'' +
                ", monitorOwner='" + monitorOwner + '\'' +
                ", telNumber='" + telNumber + '\'' +
                ", gunCamerasNum=" + gunCamerasNum +
                ", domeCamerasNum=" + domeCamerasNum +
                ", accountInfo='" + accountInfo + '\'' +
                ", accountPassword='" + accountPassword + '\'' +
                ", remark='" + remark + '\'' +
                ", gps='" + gps + '\'' +
                ", address='" + address + '\'' +
                ", attachFilePaths='" + attachFilePaths + '\'' +
                ", attachFileIds='" + attachFileIds + '\'' +
                ", collTime=" + collTime +
                '}';
    }
}
