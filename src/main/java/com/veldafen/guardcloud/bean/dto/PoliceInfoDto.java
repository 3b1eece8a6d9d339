/*
 * Carries four police-related text fields bound to JSON keys by Gson's @SerializedName and
 * readable through getters. It is Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor move the four values in one shared order, and toString
 * gives a JSON-shaped view.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PoliceInfoDto implements Parcelable{
    /**
     * 人员所属派出所
     */
    @SerializedName("quxcun")
    private String quxcun;

    /**
     * 人员所属支队
     */
    @SerializedName("orgCode_dictText")
    private String orgCodeDictText;

    /**
     * 人员所属类型
     */
    @SerializedName("sysUserType_dictText")
    private String sysUserTypeDictText;

    /**
     * 警号
     */
    @SerializedName("policeNo")
    private String policeNo;

    /**
     * The class has no setters, so an instance made here stays empty unless filled by
     * reflection-based binding such as Gson's.
     */
    public PoliceInfoDto() {
    }

    /**
     * Writes quxcun, orgCodeDictText, sysUserTypeDictText, then policeNo. The Parcel constructor
     * reads in this same sequence, and both sides must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.quxcun);
        dest.writeString(this.orgCodeDictText);
        dest.writeString(this.sysUserTypeDictText);
        dest.writeString(this.policeNo);
    }

    public PoliceInfoDto(Parcel in) {
        this.quxcun = in.readString();
        this.orgCodeDictText = in.readString();
        this.sysUserTypeDictText = in.readString();
        this.policeNo = in.readString();
    }

    /**
     * Framework entry point for rebuilding instances: createFromParcel calls the Parcel
     * constructor, and newArray gives a null-filled array of the requested size.
     */
    public static final Creator<PoliceInfoDto> CREATOR = new Creator<PoliceInfoDto>() {
        @Override
        public PoliceInfoDto createFromParcel(Parcel source) {
            return new PoliceInfoDto(source);
        }

        @Override
        public PoliceInfoDto[] newArray(int size) {
            return new PoliceInfoDto[size];
        }
    };

    public String getOrgCodeDictText() {
        return orgCodeDictText;
    }

    public String getPoliceNo() {
        return policeNo;
    }

    public String getQuxcun() {
        return quxcun;
    }

    public String getSysUserTypeDictText() {
        return sysUserTypeDictText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{" +
                "\"quxcun\":\"" + quxcun + "\"," +
                " \"orgcodeDicttext\":\"" + orgCodeDictText + "\"," +
                " \"sysusertypeDicttext\":\"" + sysUserTypeDictText + "\"," +
                " \"policeNo\":\"" + policeNo + "\"" +
                "}";
    }
}
