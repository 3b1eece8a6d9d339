/*
 * Holds one defense-team membership record as twelve string fields, each reached through a plain
 * getter and setter. The record can travel between Android components as a Parcelable:
 * writeToParcel flattens the fields, the Parcel constructor restores them, and CREATOR links the
 * two for the platform. The write and read sides must keep the same field order. toString renders
 * every field as JSON-like text for logging.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import base.BaseDto;

public class MineDefenseDto extends BaseDto implements Parcelable {

    /**
     * applyTime : 申请时间
     * auditStatus : 审核结果
     * auditTime : 审核时间
     * forcesTeamName : 联防队名称
     * id : id
     * personId : 人员ID
     * forcesTypeName : 联防队--人员类别
     * status : 联防队状态
     * statusList : 修改列表
     * policeStation 负责派出所
     * status_dictText: 联防队状态描述
     * auditStatus_dictText: 个人状态描述
     */

    private String id; //id
    private String applyTime;//申请时间
    private String auditStatus;//审核结果
    private String auditTime;//审核时间

    private String forcesTeamName;//联防队名称
    private String personId;//人员ID
    private String forcesTypeName;//联防队-人员类别
    private String status;//联防队状态
    private String statusList;//修改列表
    private String policeStation;//负责派出所

    /**
     * These two display-text fields sit beside the code fields status and auditStatus, and each is
     * set on its own; nothing in this class derives one from the other or keeps them in step.
     */
    private String status_dictText; //联防队状态描述
    private String auditStatus_dictText;//个人状态描述


    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special-object flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twelve fields as strings in a fixed order that the Parcel constructor reads back
     * one for one. A Parcel keeps only position, not field names, so if auditTime and status were
     * swapped here but not in the reader, the status value would land in auditTime. Null fields
     * are written as null strings and read back as null, and flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.forcesTeamName);
        dest.writeString(this.personId);
        dest.writeString(this.forcesTypeName);
        dest.writeString(this.auditTime);
        dest.writeString(this.status);
        dest.writeString(this.auditStatus);
        dest.writeString(this.applyTime);
        dest.writeString(this.statusList);
        dest.writeString(this.policeStation);
        dest.writeString(this.status_dictText);
        dest.writeString(this.auditStatus_dictText);
    }

    /**
     * Leaves every field null, for callers that fill the record through setters rather than from a
     * Parcel.
     */
    public MineDefenseDto() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading in the same twelve-step
     * order. A new field has to be added at the same position on both sides, or every later field
     * shifts by one.
     */
    public MineDefenseDto(Parcel in) {
        this.id = in.readString();
        this.forcesTeamName = in.readString();
        this.personId = in.readString();
        this.forcesTypeName = in.readString();
        this.auditTime = in.readString();
        this.status = in.readString();
        this.auditStatus = in.readString();
        this.applyTime = in.readString();
        this.statusList = in.readString();
        this.policeStation = in.readString();
        this.status_dictText = in.readString();
        this.auditStatus_dictText = in.readString();
    }

    /**
     * The Android framework looks up this static CREATOR field to unparcel the type.
     * createFromParcel delegates to the Parcel constructor, and newArray returns a typed array of
     * the requested size whose slots start null.
     */
    public static final Parcelable.Creator<MineDefenseDto> CREATOR = new Parcelable.Creator<MineDefenseDto>() {
        @Override
        public MineDefenseDto createFromParcel(Parcel source) {
            return new MineDefenseDto(source);
        }

        @Override
        public MineDefenseDto[] newArray(int size) {
            return new MineDefenseDto[size];
        }
    };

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

    public String getPoliceStation() {
        return policeStation;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusList() {
        return statusList;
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

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusList(String statusList) {
        this.statusList = statusList;
    }

    public void setStatus_dictText(String status_dictText) {
        this.status_dictText = status_dictText;
    }

    /**
     * Concatenates the fields in parcel order, each value placed between quotes as-is. For
     * example, a null id and a forcesTeamName of "A" give {"id":"null", "forcesTeamName":"A",
     * ...}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"id\":\"" + id + '\"' +
                ", \"forcesTeamName\":\"" + forcesTeamName + '\"' +
                ", \"personId\":\"" + personId + '\"' +
                ", \"forcesTypeName\":\"" + forcesTypeName + '\"' +
                ", \"auditTime\":\"" + auditTime + '\"' +
                ", \"status\":\"" + status + '\"' +
                ", \"auditStatus\":\"" + auditStatus + '\"' +
                ", \"applyTime\":\"" + applyTime + '\"' +
                ", \"statusList\":\"" + statusList + '\"' +
                ", \"policeStation\":\"" + policeStation + '\"' +
                ", \"status_dictText\":\"" + status_dictText + '\"' +
                ", \"auditStatus_dictText\":\"" + auditStatus_dictText + '\"' +
                '}';
    }
}
