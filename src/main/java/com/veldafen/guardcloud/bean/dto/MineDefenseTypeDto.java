/*
 * Carries four string fields for one team-type entry and implements Parcelable so the entry can be
 * passed between Android components. Its only constructor reads from a Parcel in the same order
 * writeToParcel writes, and CREATOR connects the two for the platform.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import base.BaseDto;

public class MineDefenseTypeDto extends BaseDto implements Parcelable {

    private String forcesTypeName; //联防队种类名称
    private String sysOrgCode;//行政区划代码
    private String officeCode;//派出所编码

    private String id;//种类id

    /**
     * Because this is the only constructor, any instance built outside unparceling still needs a
     * Parcel. Reads follow the write order forcesTypeName, sysOrgCode, officeCode, id, and a null
     * string comes back as null.
     */
    public MineDefenseTypeDto(Parcel in) {
        this.forcesTypeName = in.readString();
        this.sysOrgCode = in.readString();
        this.officeCode = in.readString();
        this.id = in.readString();
    }

    /**
     * The order here must match the constructor's reads, since the Parcel matches values by
     * position only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.forcesTypeName);
        dest.writeString(this.sysOrgCode);
        dest.writeString(this.officeCode);
        dest.writeString(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild single instances and typed arrays; slots in a new array start
     * null.
     */
    public static final Parcelable.Creator<MineDefenseTypeDto> CREATOR = new Parcelable.Creator<MineDefenseTypeDto>() {
        @Override
        public MineDefenseTypeDto createFromParcel(Parcel source) {
            return new MineDefenseTypeDto(source);
        }

        @Override
        public MineDefenseTypeDto[] newArray(int size) {
            return new MineDefenseTypeDto[size];
        }
    };

    public String getForcesTypeName() {
        return forcesTypeName;
    }

    public String getId() {
        return id;
    }

    public String getOfficeCode() {
        return officeCode;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
    }

    public void setForcesTypeName(String forcesTypeName) {
        this.forcesTypeName = forcesTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    /**
     * Lists the four fields in parcel order as quoted text, so a null field shows as "null".
     */
    @Override
    public String toString() {
        return "{" +
                "\"forcesTypeName\":\"" + forcesTypeName + '\"' +
                ", \"sysOrgCode\":\"" + sysOrgCode + '\"' +
                ", \"officeCode\":\"" + officeCode + '\"' +
                ", \"id\":\"" + id + '\"' +
                '}';
    }
}
