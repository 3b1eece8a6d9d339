/*
 * Holds one monitoring point: name, owner and contact, the two int counters qiujiNumber and
 * qiangjiNumber, the device account and password, a collection address and time, GPS text, a
 * creation time, an attached file list, a description and a video storage period. Every field has
 * a getter and setter, and toString concatenates most of them into one line.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 监控点信息数据类
 */
public class MonitorPointBean {

    /**
     * id
     */
    int id;
    /**
     * 监控点名称
     */
    String monitorName;
    /**
     * 监控点主人
     */
    String monitorOwner;
    /**
     * 联系方式
     */
    String contactMode;
    /**
     * 球机数量
     */
    int qiujiNumber;
    /**
     * 枪机数量
     */
    int qiangjiNumber;
    /**
     * 设备账号
     */
    String account;
    /**
     * 设备密码
     */
    String password;
    /**
     * 采集地址
     */
    String address;
    /**
     * 采集时间
     */
    long collTime;
    /**
     * 经纬度
     */
    String gps;
    /**
     * 创建时间
     */
    long createdTime;
    /**
     * 文件集合
     */
    List<RentalFiles> fileModels;
    /**
     * 监控点描述
     */
    String contents;
    /**
     * 监控视频保存时间
     */
    String storageTime;

    /**
     * Fields are package-private, so classes in com.veldafen.bean can read them without the getters.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getMonitorOwner() {
        return monitorOwner;
    }

    public void setMonitorOwner(String monitorOwner) {
        this.monitorOwner = monitorOwner;
    }

    public String getContactMode() {
        return contactMode;
    }

    public void setContactMode(String contactMode) {
        this.contactMode = contactMode;
    }

    /**
     * These are plain int counts, and the setters accept negative values because nothing checks
     * them.
     */
    public int getQiujiNumber() {
        return qiujiNumber;
    }

    public void setQiujiNumber(int qiujiNumber) {
        this.qiujiNumber = qiujiNumber;
    }

    public int getQiangjiNumber() {
        return qiangjiNumber;
    }

    public void setQiangjiNumber(int qiangjiNumber) {
        this.qiangjiNumber = qiangjiNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stored as a long with no unit or epoch fixed by this class. Whatever value was set is
     * returned unchanged, and 0 means it was never set; the same holds for createdTime.
     */
    public long getCollTime() {
        return collTime;
    }

    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }

    /**
     * Coordinates are kept as one String, not two numbers. Callers must split and parse it
     * themselves, and this class fixes no separator.
     */
    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns the held list reference itself, so changes a caller makes to it are visible through
     * this bean; it is null until set.
     */
    public List<RentalFiles> getFileModels() {
        return fileModels;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show up here.
     */
    public void setFileModels(List<RentalFiles> fileModels) {
        this.fileModels = fileModels;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * The retention period is kept as free text rather than a number.
     */
    public String getStorageTime() {
        return storageTime;
    }

    public void setStorageTime(String storageTime) {
        this.storageTime = storageTime;
    }

    @Override
    public String toString() {
        // Builds a one-line summary in field order. Lists print through their own toString, and
        // null references print as null.
        return "MonitorPointBean{" +
                "id=" + id +
                ", monitorName='" + monitorName + '\'' +
                ", monitorOwner='" + monitorOwner + '\'' +
                ", contactMode='" + contactMode + '\'' +
                ", qiujiNumber=" + qiujiNumber +
                ", qiangjiNumber=" + qiangjiNumber +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", address='" + address + '\'' +
                ", collTime=" + collTime +
                ", gps='" + gps + '\'' +
                ", createdTime=" + createdTime +
                ", fileModels=" + fileModels +
                ", contents='" + contents + '\'' +
                '}';
    }
}
