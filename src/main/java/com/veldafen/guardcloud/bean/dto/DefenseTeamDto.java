/*
 * Carries a defense team's seven String fields and implements Parcelable, so the object can be
 * written to an Android Parcel and rebuilt from it. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR links the two when an instance is rebuilt.
 * isApplyTemplate turns the applicationLogotype string into a boolean, and toString writes the
 * fields as JSON-style text.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import base.BaseDto;

public class DefenseTeamDto extends BaseDto implements Parcelable {

    private String applicationLogotype;
    private String forcesTypeId;
    private String forcesTeamName;
    private String forcesTypeName;
    private String forcesTeamId;
    private String sort;
    private String applicationTemplate;

    public boolean isApplyTemplate() {
        // True only for the exact string "1": "0", "01", "" or null all give false. The literal
        // comes first, so a null field cannot throw.
        return "1".equals(applicationLogotype);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument one; it
     * leaves every field null.
     */
    public DefenseTeamDto(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the seven fields declared in this class, in a fixed order that the Parcel
        // constructor reads back. Reordering, adding or removing a line here without the same
        // change there shifts each later value into the wrong field. flags is not used.
        dest.writeString(applicationLogotype);
        dest.writeString(forcesTypeId);
        dest.writeString(forcesTeamName);
        dest.writeString(forcesTypeName);
        dest.writeString(forcesTeamId);
        dest.writeString(sort);
        dest.writeString(applicationTemplate);
    }

    public DefenseTeamDto(Parcel in){
        // Reads the strings back in exactly the order writeToParcel wrote them.
        this.applicationLogotype = in.readString();
        this.forcesTypeId = in.readString();
        this.forcesTeamName = in.readString();
        this.forcesTypeName = in.readString();
        this.forcesTeamId = in.readString();
        this.sort = in.readString();
        this.applicationTemplate = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild single instances and arrays, so it
     * must keep the name CREATOR.
     */
    public static final Creator<DefenseTeamDto> CREATOR = new Creator<DefenseTeamDto>() {

        @Override
        public DefenseTeamDto createFromParcel(Parcel source) {
            // 实现从 source 中创建出 类的实例的功能
            return new DefenseTeamDto(source);
        }

        @Override
        public DefenseTeamDto[] newArray(int size) {
            // 创建指定长度的原始对象数组
            return new DefenseTeamDto[size];
        }
    };

    public String getApplicationLogotype() {
        return applicationLogotype;
    }

    public String getApplicationTemplate() {
        return applicationTemplate;
    }

    public String getForcesTeamId() {
        return forcesTeamId;
    }

    public String getForcesTeamName() {
        return forcesTeamName;
    }

    public String getForcesTypeId() {
        return forcesTypeId;
    }

    public String getForcesTypeName() {
        return forcesTypeName;
    }

    public String getSort() {
        return sort;
    }

    public void setApplicationLogotype(String applicationLogotype) {
        this.applicationLogotype = applicationLogotype;
    }

    public void setApplicationTemplate(String applicationTemplate) {
        this.applicationTemplate = applicationTemplate;
    }

    public void setForcesTeamId(String forcesTeamId) {
        this.forcesTeamId = forcesTeamId;
    }

    public void setForcesTeamName(String forcesTeamName) {
        this.forcesTeamName = forcesTeamName;
    }

    public void setForcesTypeId(String forcesTypeId) {
        this.forcesTypeId = forcesTypeId;
    }

    public void setForcesTypeName(String forcesTypeName) {
        this.forcesTypeName = forcesTypeName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // The field order here does not have to match the parcel order; null fields print as
        // "null" in quotes.
        return "{" +
                "\"applicationLogotype\":" + "\"" + applicationLogotype + "\"" + ", " +
                "\"forcesTypeId\":" + "\"" + forcesTypeId + "\"" + ", " +
                "\"forcesTeamName\":" + "\"" + forcesTeamName + "\"" + ", " +
                "\"forcesTypeName\":" + "\"" + forcesTypeName + "\"" + ", " +
                "\"forcesTeamId\":" + "\"" + forcesTeamId + "\"" + ", " +
                "\"sort\":" + "\"" + sort + "\"" + ", " +
                "\"applicationTemplate\":" + "\"" + applicationTemplate + "\"" +
                "}";
    }
}
