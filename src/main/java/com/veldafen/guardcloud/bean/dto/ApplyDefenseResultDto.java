/*
 * Holds the result of a defense application as four strings and implements Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor write and read the
 * strings in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import base.BaseDto;

public class ApplyDefenseResultDto extends BaseDto implements Parcelable {
    private String forcesTeamCode;
    private String forcesTeamName;
    private String forcesTypeName;
    private String auditStatus;

    /**
     * Lets the object be built empty and filled through setters; otherwise the Parcel constructor
     * would be the only one.
     */
    public ApplyDefenseResultDto() { }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ApplyDefenseResultDto> CREATOR = new Parcelable.Creator<ApplyDefenseResultDto>() {
        @Override
        public ApplyDefenseResultDto createFromParcel(Parcel source) {
            return new ApplyDefenseResultDto(source);
        }

        @Override
        public ApplyDefenseResultDto[] newArray(int size) {
            return new ApplyDefenseResultDto[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is forcesTeamCode, forcesTeamName, forcesTypeName, auditStatus; the Parcel
        // constructor must read in exactly this order, or values land in the wrong fields.
        dest.writeString(this.forcesTeamCode);
        dest.writeString(this.forcesTeamName);
        dest.writeString(this.forcesTypeName);
        dest.writeString(this.auditStatus);
    }

    public ApplyDefenseResultDto(Parcel source) {
        this.forcesTeamCode = source.readString();
        this.forcesTeamName = source.readString();
        this.forcesTypeName = source.readString();
        this.auditStatus = source.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getForcesTeamCode() {
        return forcesTeamCode;
    }

    public String getForcesTeamName() {
        return forcesTeamName;
    }

    public String getForcesTypeName() {
        return forcesTypeName;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setForcesTeamCode(String forcesTeamCode) {
        this.forcesTeamCode = forcesTeamCode;
    }

    public void setForcesTeamName(String forcesTeamName) {
        this.forcesTeamName = forcesTeamName;
    }

    public void setForcesTypeName(String forcesTypeName) {
        this.forcesTypeName = forcesTypeName;
    }

    @Override
    public String toString() {
        return "{" +
                "\"forcesTeamCode\":\"" + forcesTeamCode + '\"' +
                ", \"forcesTeamName\":\"" + forcesTeamName + '\"' +
                ", \"forcesTypeName\":\"" + forcesTypeName + '\"' +
                ", \"auditStatus\":\"" + auditStatus + '\"' +
                '}';
    }
}
