/*
 * Holds a defense type's six String fields and implements Parcelable, writing and reading them in
 * one shared order. Two helpers turn flag strings into booleans: isApplyTemplate reads
 * applicationLogotype and isOpenMode reads openForMode.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import base.BaseDto;

public class DefenseTypeDto extends BaseDto implements Parcelable {

    private String applicationLogotype;
    private String forcesTypeName;
    private String openForMode;
    private String forcesTypeId;
    private String roleType;
    private String applicationTemplate;

    public boolean isApplyTemplate() {
        // Only the exact string "1" gives true; "0", null or any other text gives false, and the
        // literal first keeps null from throwing.
        return "1".equals(applicationLogotype);
    }

    public boolean isOpenMode() {
        // Same rule for openForMode: "1" gives true, and "0", "" or null give false.
        return "1".equals(openForMode);
    }

    /**
     * Required because the Parcel constructor removes the implicit no-argument one; every field
     * starts null.
     */
    public DefenseTypeDto(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings in a fixed order, which the Parcel constructor must read back in the same
        // sequence, or values land in the wrong fields.
        dest.writeString(applicationLogotype);
        dest.writeString(forcesTypeName);
        dest.writeString(openForMode);
        dest.writeString(forcesTypeId);
        dest.writeString(roleType);
        dest.writeString(applicationTemplate);
    }

    public DefenseTypeDto(Parcel in){
        // Mirrors writeToParcel line for line; a change to one needs the same change in the other.
        this.applicationLogotype = in.readString();
        this.forcesTypeName = in.readString();
        this.openForMode = in.readString();
        this.forcesTypeId = in.readString();
        this.roleType = in.readString();
        this.applicationTemplate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances and arrays.
     */
    public static final Creator<DefenseTypeDto> CREATOR = new Creator<DefenseTypeDto>() {

        @Override
        public DefenseTypeDto createFromParcel(Parcel source) {
            // 实现从 source 中创建出 类的实例的功能
            return new DefenseTypeDto(source);
        }

        @Override
        public DefenseTypeDto[] newArray(int size) {
            // 创建指定长度的原始对象数组
            return new DefenseTypeDto[size];
        }
    };


    public String getApplicationLogotype() {
        return applicationLogotype;
    }

    public String getApplicationTemplate() {
        return applicationTemplate;
    }

    public String getForcesTypeId() {
        return forcesTypeId;
    }

    public String getForcesTypeName() {
        return forcesTypeName;
    }

    public String getOpenForMode() {
        return openForMode;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setApplicationLogotype(String applicationLogotype) {
        this.applicationLogotype = applicationLogotype;
    }

    public void setApplicationTemplate(String applicationTemplate) {
        this.applicationTemplate = applicationTemplate;
    }

    public void setForcesTypeId(String forcesTypeId) {
        this.forcesTypeId = forcesTypeId;
    }

    public void setForcesTypeName(String forcesTypeName) {
        this.forcesTypeName = forcesTypeName;
    }

    public void setOpenForMode(String openForMode) {
        this.openForMode = openForMode;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    @Override
    public String toString() {
        // Lists applicationTemplate second, unlike the parcel order; only writeToParcel and the
        // Parcel constructor have to agree with each other.
        return "{" +
                "\"applicationLogotype\":" + "\"" + applicationLogotype + "\"" + ", " +
                "\"applicationTemplate\":" + "\"" + applicationTemplate + "\"" + ", " +
                "\"forcesTypeName\":" + "\"" + forcesTypeName + "\"" + ", " +
                "\"forcesTypeId\":" + "\"" + forcesTypeId + "\"" + ", " +
                "\"openForMode\":" + "\"" + openForMode + "\"" + ", " +
                "\"roleType\":" + "\"" + roleType + "\"" +
                "}";
    }
}
