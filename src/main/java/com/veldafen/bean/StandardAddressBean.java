/*
 * Holds one address record and implements Parcelable so it can be written into an Android Parcel
 * and rebuilt from one. writeToParcel flattens the seven fields in a fixed order. The protected
 * constructor, reached through CREATOR, reads them back in that same order. The setters and
 * getters only store and return values.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详址实体类
 */

public class StandardAddressBean implements Parcelable{

    private int id;
    private String standardAddress;
    private int status;
    private long createdTime;
    private int createdUserId;
    private String creator;
    private String dutyPolice;

    /**
     * Reads must follow writeToParcel exactly: int, String, int, long, int, String, String.
     * Moving, adding or dropping a field on one side only shifts every later read onto the wrong
     * data, so both sides must change together.
     */
    protected StandardAddressBean(Parcel in) {
        id = in.readInt();
        standardAddress = in.readString();
        status = in.readInt();
        createdTime = in.readLong();
        createdUserId = in.readInt();
        creator = in.readString();
        dutyPolice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(standardAddress);
        dest.writeInt(status);
        dest.writeLong(createdTime);
        dest.writeInt(createdUserId);
        dest.writeString(creator);
        dest.writeString(dutyPolice);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    public static final Creator<StandardAddressBean> CREATOR = new Creator<StandardAddressBean>() {
        @Override
        public StandardAddressBean createFromParcel(Parcel in) {
            return new StandardAddressBean(in);
        }

        @Override
        public StandardAddressBean[] newArray(int size) {
            return new StandardAddressBean[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public void setStandardAddress(String standardAddress) {
        this.standardAddress = standardAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDutyPolice(String dutyPolice) {
        this.dutyPolice = dutyPolice;
    }

    public int getId() {
        return id;
    }

    public String getStandardAddress() {
        return standardAddress;
    }

    public int getStatus() {
        return status;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public String getCreator() {
        return creator;
    }

    public String getDutyPolice() {
        return dutyPolice;
    }
}
