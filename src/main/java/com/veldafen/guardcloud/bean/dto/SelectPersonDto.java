/*
 * Describes a selectable person by team, type, organisation code and name fields. Gson fills it
 * from the JSON keys given by @SerializedName, and Android passes it between components as a
 * Parcelable. writeToParcel and the Parcel constructor move the eight strings in one fixed order,
 * and CREATOR ties that constructor into the Parcelable contract.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SelectPersonDto implements Parcelable {

    //警种分类id
    @SerializedName("forcesTeamId")
    private String forcesTeamId;

    //警种分类
    @SerializedName("forcesTeam")
    private String forcesTeam;

    //姓名
    @SerializedName("name")
    private String name;

    //脱敏后姓名
    @SerializedName("nameDesen")
    private String nameDesen;

    //警种分类Id
    @SerializedName("forcesTypeId")
    private String forcesTypeId;

    //所在单位系统代码
    @SerializedName("sysOrgCode")
    private String sysOrgCode;

    @SerializedName("id")
    private String id;

    //所在单位名称
    @SerializedName("sysOrgCode_dictText")
    private String sysOrgCodeDictText;


    /**
     * No-argument constructor, which Gson can use before it sets the fields by reflection.
     */
    public SelectPersonDto() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly, because swapping two
        // writes would silently put one field's value into another.
        dest.writeString(forcesTeamId);
        dest.writeString(forcesTeam);
        dest.writeString(name);
        dest.writeString(nameDesen);
        dest.writeString(forcesTypeId);
        dest.writeString(sysOrgCode);
        dest.writeString(id);
        dest.writeString(sysOrgCodeDictText);
    }

    /**
     * Android looks up this public static field to rebuild instances, and createFromParcel hands
     * the parcel to the reading constructor.
     */
    public static final Creator<SelectPersonDto> CREATOR = new Creator<SelectPersonDto>() {
        @Override
        public SelectPersonDto createFromParcel(Parcel source) {
            return new SelectPersonDto(source);
        }

        @Override
        public SelectPersonDto[] newArray(int size) {
            return new SelectPersonDto[size];
        }
    };

    public SelectPersonDto(Parcel parcel) {
        forcesTeamId = parcel.readString();
        forcesTeam = parcel.readString();
        name = parcel.readString();
        nameDesen = parcel.readString();
        forcesTypeId = parcel.readString();
        sysOrgCode = parcel.readString();
        id = parcel.readString();
        sysOrgCodeDictText = parcel.readString();
    }

    /**
     * Only these three getters exist, so the other fields are reachable only through toString or
     * the parcel.
     */
    public String getForcesTeam() {
        return forcesTeam;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "{" +
                "\"forcesTeamId\":\"" + forcesTeamId + '\"' +
                ", \"forcesTeam\":\"" + forcesTeam + '\"' +
                ", \"name\":\"" + name + '\"' +
                ", \"nameDesen\":\"" + nameDesen + '\"' +
                ", \"forcesTypeId\":\"" + forcesTypeId + '\"' +
                ", \"sysOrgCode\":\"" + sysOrgCode + '\"' +
                ", \"id\":\"" + id + '\"' +
                ", \"sysorgcodeDicttext\":\"" + sysOrgCodeDictText + '\"' +
                '}';
    }
}
