/*
 * Holds one reward notice record and moves it between Android components as a Parcelable.
 * writeToParcel writes the 16 fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The other methods are plain getters
 * and setters with no validation. status and captured are plain ints, and the class declares
 * public int constants for status values.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 悬赏令
 * <p>
 * 返回包括悬赏令编号、案件编号、创建时间、案情简介、通缉犯特征、犯罪地点、发布地域、
 * 悬赏金额、开始时间、截止时间、状态、抓捕状态、首要通缉犯ID典型图片、创建人ID。
 */
public class DetectiveBean implements Parcelable {

    /**
     * These are the status codes: 0 for available, 1 for captured and 2 for all. Nothing in this
     * class compares status or captured against them, so any int passes through the setters and
     * parcels unchanged.
     */
    public static final int STATUS_CAPTURED = 1;
    public static final int STATUS_ALL = 2;
    public static final int STATUS_AVAILABLE = 0;

    private int id;

    private String code;
    private long crimeTime; //案件时间
    private String crimeMsg; //案件内容
    private String warrantTrait; //特征
    private String location; //犯罪地点
    private String address; //犯罪地址描述
    private String dominion; //发布地域
    private String contact; // 联系方式
    /**
     * The amount is kept as text, so no arithmetic, rounding or formatting is applied to it here.
     */
    private String bonus; //悬赏金额
    private long beginTime;
    private long endTime;
    private int status;
    private int captured;
    /**
     * thumbnail and creator are stored as ints, not as an image or a name.
     */
    private int thumbnail;
    private int creator;

    /**
     * This is the only declared constructor and it is protected, so no public no-arg constructor
     * exists. The reads must mirror writeToParcel exactly. id, status, captured, thumbnail and
     * creator are all ints, so misordering any of them would go unnoticed and only swap their
     * values.
     */
    protected DetectiveBean(Parcel in) {
        id = in.readInt();
        code = in.readString();
        crimeTime = in.readLong();
        crimeMsg = in.readString();
        warrantTrait = in.readString();
        location = in.readString();
        address = in.readString();
        dominion = in.readString();
        contact = in.readString();
        bonus = in.readString();
        // beginTime and endTime are two consecutive longs; nothing here checks that beginTime
        // comes before endTime.
        beginTime = in.readLong();
        endTime = in.readLong();
        status = in.readInt();
        captured = in.readInt();
        thumbnail = in.readInt();
        creator = in.readInt();
    }

    /**
     * This sequence is the layout the constructor reads back, so a new field must be added at the
     * same position in both. flags is not used, and null Strings survive as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeLong(crimeTime);
        dest.writeString(crimeMsg);
        dest.writeString(warrantTrait);
        dest.writeString(location);
        dest.writeString(address);
        dest.writeString(dominion);
        dest.writeString(contact);
        dest.writeString(bonus);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeInt(status);
        dest.writeInt(captured);
        dest.writeInt(thumbnail);
        dest.writeInt(creator);
    }

    /**
     * Returns zero because only ints, longs and Strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework locates this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<DetectiveBean> CREATOR = new Creator<DetectiveBean>() {
        @Override
        public DetectiveBean createFromParcel(Parcel in) {
            return new DetectiveBean(in);
        }

        @Override
        public DetectiveBean[] newArray(int size) {
            return new DetectiveBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCrimeTime() {
        return crimeTime;
    }

    public void setCrimeTime(long crimeTime) {
        this.crimeTime = crimeTime;
    }

    public String getCrimeMsg() {
        return crimeMsg;
    }

    public void setCrimeMsg(String crimeMsg) {
        this.crimeMsg = crimeMsg;
    }

    public String getWarrantTrait() {
        return warrantTrait;
    }

    public void setWarrantTrait(String warrantTrait) {
        this.warrantTrait = warrantTrait;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDominion() {
        return dominion;
    }

    public void setDominion(String dominion) {
        this.dominion = dominion;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCaptured() {
        return captured;
    }

    public void setCaptured(int captured) {
        this.captured = captured;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }
}
