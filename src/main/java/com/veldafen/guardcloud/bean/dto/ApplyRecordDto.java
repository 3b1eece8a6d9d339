/*
 * Holds one application record as ten string properties and implements Parcelable. writeToParcel
 * and the Parcel constructor move the strings in the same fixed sequence, which starts with id and
 * differs from the declaration order, and CREATOR rebuilds records through that constructor.
 * toString lists the fields in that same sequence.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import base.BaseDto;

public class ApplyRecordDto extends BaseDto implements Parcelable {
    /**
     * status and auditStatus are separate strings, each with its own _dictText companion; nothing
     * in this class relates them.
     */
    private String status;
    private String forcesTeamName;
    private String personId;
    private String forcesTypeName;
    private String auditTime;
    private String id;
    private String applyTime;
    private String status_dictText;
    private String auditStatus;
    private String auditStatus_dictText;

    /**
     * Empty constructor for building a record and filling it through setters; the Parcel
     * constructor is the only other way to create one.
     */
    public ApplyRecordDto() {
    }

    /**
     * The platform reads this static field to recreate records from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<ApplyRecordDto> CREATOR = new Parcelable.Creator<ApplyRecordDto>() {
        @Override
        public ApplyRecordDto createFromParcel(Parcel source) {
            return new ApplyRecordDto(source);
        }

        @Override
        public ApplyRecordDto[] newArray(int size) {
            return new ApplyRecordDto[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence is id, forcesTeamName, personId, forcesTypeName, auditTime, status,
        // auditStatus, applyTime, status_dictText, auditStatus_dictText. A new field must go at
        // the same position here and in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.forcesTeamName);
        dest.writeString(this.personId);
        dest.writeString(this.forcesTypeName);
        dest.writeString(this.auditTime);
        dest.writeString(this.status);
        dest.writeString(this.auditStatus);
        dest.writeString(this.applyTime);
        dest.writeString(this.status_dictText);
        dest.writeString(this.auditStatus_dictText);
    }

    public ApplyRecordDto(Parcel source) {
        // Reads mirror the writes one for one; reading status before auditTime, for example, would
        // swap those two values.
        this.id = source.readString();
        this.forcesTeamName = source.readString();
        this.personId = source.readString();
        this.forcesTypeName = source.readString();
        this.auditTime = source.readString();
        this.status = source.readString();
        this.auditStatus = source.readString();
        this.applyTime = source.readString();
        this.status_dictText = source.readString();
        this.auditStatus_dictText = source.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditStatus_dictText() {
        return auditStatus_dictText;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getForcesTeamName() {
        return forcesTeamName;
    }

    public String getForcesTypeName() {
        return forcesTypeName;
    }

    public String getId() {
        return id;
    }

    public String getPersonId() {
        return personId;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_dictText() {
        return status_dictText;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditStatus_dictText(String auditStatus_dictText) {
        this.auditStatus_dictText = auditStatus_dictText;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setForcesTeamName(String forcesTeamName) {
        this.forcesTeamName = forcesTeamName;
    }

    public void setForcesTypeName(String forcesTypeName) {
        this.forcesTypeName = forcesTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_dictText(String status_dictText) {
        this.status_dictText = status_dictText;
    }

    @Override
    public String toString() {
        // Null fields print as the quoted text "null"; the output follows the parcel sequence, not
        // the declaration order.
        return "{" +
                "\"id\":\"" + id + '\"' +
                ", \"forcesTeamName\":\"" + forcesTeamName + '\"' +
                ", \"personId\":\"" + personId + '\"' +
                ", \"forcesTypeName\":\"" + forcesTypeName + '\"' +
                ", \"auditTime\":\"" + auditTime + '\"' +
                ", \"status\":\"" + status + '\"' +
                ", \"auditStatus\":\"" + auditStatus + '\"' +
                ", \"applyTime\":\"" + applyTime + '\"' +
                ", \"status_dictText\":\"" + status_dictText + '\"' +
                ", \"auditStatus_dictText\":\"" + auditStatus_dictText + '\"' +
                '}';
    }
}
