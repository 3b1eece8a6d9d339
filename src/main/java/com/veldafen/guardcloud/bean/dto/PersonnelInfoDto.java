/*
 * Holds one person's profile and makes it Parcelable so it can be passed between Android
 * components. The profile covers identity and contact text, area, station and organisation codes
 * with display texts, a police flag, and a typed list of MineDefenseTypeDto. writeToParcel and the
 * Parcel constructor handle all eighteen fields in the same declaration order, and the framework
 * reaches that constructor through CREATOR. toString gives a JSON-shaped view of the same state.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import base.BaseDto;

public class PersonnelInfoDto extends BaseDto implements Parcelable{

    private String certNo;

    /**
     * Each element must be Parcelable, because the list is written with writeTypedList and rebuilt
     * through MineDefenseTypeDto.CREATOR.
     */
    private List<MineDefenseTypeDto> gdpForcesTypeList;

    /**
     * A primitive, so it defaults to false, and it travels through a Parcel as a single byte.
     */
    private boolean police;

    private String populationCode;

    private String phone;

    private String phoneSM4;

    private String name;

    private String points;

    private String area;

    private String policeStation;

    private String area_dictText;

    private String policeStation_dictText;

    private String policeNo;

    private String quxcun;

    private String sysUserType;

    private String sysUserType_dictText;

    private String orgCode;

    private String orgCode_dictText;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor. This explicit
     * one keeps it available for code that creates an empty instance and fills it through setters.
     */
    public PersonnelInfoDto() {
    }

    /**
     * A Parcel carries no field names, so the Parcel constructor must read values in exactly this
     * order and with matching read methods. Moving one line on only one side shifts every later
     * value into the wrong field. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.certNo);
        // writeTypedList writes a -1 marker for a null list, and createTypedArrayList turns that
        // marker back into null, so an unset list stays null across the Parcel.
        dest.writeTypedList(this.gdpForcesTypeList);
        // The flag is encoded as 1 for true and 0 for false.
        dest.writeByte(this.police ? (byte) 1 : (byte) 0);
        dest.writeString(this.populationCode);
        dest.writeString(this.phone);
        dest.writeString(this.phoneSM4);
        dest.writeString(this.name);
        dest.writeString(this.points);
        dest.writeString(this.area);
        dest.writeString(this.policeStation);
        dest.writeString(this.area_dictText);
        dest.writeString(this.policeStation_dictText);
        dest.writeString(this.policeNo);
        dest.writeString(this.quxcun);
        dest.writeString(this.sysUserType);
        dest.writeString(this.sysUserType_dictText);
        dest.writeString(this.orgCode);
        dest.writeString(this.orgCode_dictText);
    }

    /**
     * Rebuilds an instance by reading values back in the order writeToParcel wrote them. It is
     * public and is also reached through CREATOR.createFromParcel.
     */
    public PersonnelInfoDto(Parcel in) {
        this.certNo = in.readString();
        // Gives a new ArrayList whose elements are built by MineDefenseTypeDto.CREATOR, or null if
        // null was written.
        this.gdpForcesTypeList = in.createTypedArrayList(MineDefenseTypeDto.CREATOR);
        // Any non-zero byte is read as true, so the 1 written above gives true and 0 gives false.
        this.police = in.readByte() != 0;
        this.populationCode = in.readString();
        this.phone = in.readString();
        this.phoneSM4 = in.readString();
        this.name = in.readString();
        this.points = in.readString();
        this.area = in.readString();
        this.policeStation = in.readString();
        this.area_dictText = in.readString();
        this.policeStation_dictText = in.readString();
        this.policeNo = in.readString();
        this.quxcun = in.readString();
        this.sysUserType = in.readString();
        this.sysUserType_dictText = in.readString();
        this.orgCode = in.readString();
        this.orgCode_dictText = in.readString();
    }

    /**
     * Parcelable classes expose this static CREATOR for the framework to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<PersonnelInfoDto> CREATOR = new Creator<PersonnelInfoDto>() {
        @Override
        public PersonnelInfoDto createFromParcel(Parcel source) {
            return new PersonnelInfoDto(source);
        }

        @Override
        public PersonnelInfoDto[] newArray(int size) {
            return new PersonnelInfoDto[size];
        }
    };

    /**
     * Zero declares that the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getArea() {
        return area;
    }

    public String getArea_dictText() {
        return area_dictText;
    }

    public String getCertNo() {
        return certNo;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to the list are seen by this
     * object.
     */
    public List<MineDefenseTypeDto> getGdpForcesTypeList() {
        return gdpForcesTypeList;
    }

    public String getName() {
        return name;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgCode_dictText() {
        return orgCode_dictText;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneSM4() {
        return phoneSM4;
    }

    public String getPoints() {
        return points;
    }

    public String getPoliceNo() {
        return policeNo;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public String getPoliceStation_dictText() {
        return policeStation_dictText;
    }

    public String getPopulationCode() {
        return populationCode;
    }

    public String getQuxcun() {
        return quxcun;
    }

    public String getSysUserType() {
        return sysUserType;
    }

    public String getSysUserType_dictText() {
        return sysUserType_dictText;
    }

    public boolean isPolice() {
        return police;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_dictText(String area_dictText) {
        this.area_dictText = area_dictText;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setGdpForcesTypeList(List<MineDefenseTypeDto> gdpForcesTypeList) {
        this.gdpForcesTypeList = gdpForcesTypeList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgCode_dictText(String orgCode_dictText) {
        this.orgCode_dictText = orgCode_dictText;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneSM4(String phoneSM4) {
        this.phoneSM4 = phoneSM4;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPolice(boolean police) {
        this.police = police;
    }

    public void setPoliceNo(String policeNo) {
        this.policeNo = policeNo;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public void setPoliceStation_dictText(String policeStation_dictText) {
        this.policeStation_dictText = policeStation_dictText;
    }

    public void setPopulationCode(String populationCode) {
        this.populationCode = populationCode;
    }

    public void setQuxcun(String quxcun) {
        this.quxcun = quxcun;
    }

    public void setSysUserType(String sysUserType) {
        this.sysUserType = sysUserType;
    }

    public void setSysUserType_dictText(String sysUserType_dictText) {
        this.sysUserType_dictText = sysUserType_dictText;
    }

    /**
     * Strings are quoted, police prints as bare true or false, and a null string prints as "null"
     * in quotes. The list is inserted through List.toString, which brackets the elements' own
     * toString texts separated by ", ", for example [a, b] for two elements.
     */
    @Override
    public String toString() {
        return "{" +
                "\"certNo\":\"" + certNo + "\"," +
                " \"gdpForcesTypeList\":" + gdpForcesTypeList + "," +
                " \"police\":" + police + "," +
                " \"populationCode\":\"" + populationCode + "\"," +
                " \"phone\":\"" + phone + "\"," +
                " \"phoneSM4\":\"" + phoneSM4 + "\"," +
                " \"name\":\"" + name + "\"," +
                " \"points\":\"" + points + "\"," +
                " \"area\":\"" + area + "\"," +
                " \"policeStation\":\"" + policeStation + "\"," +
                " \"area_dictText\":\"" + area_dictText + "\"," +
                " \"policeStation_dictText\":\"" + policeStation_dictText + "\"," +
                " \"policeNo\":\"" + policeNo + "\"," +
                " \"quxcun\":\"" + quxcun + "\"," +
                " \"sysUserType\":\"" + sysUserType + "\"," +
                " \"sysUserType_dictText\":\"" + sysUserType_dictText + "\"," +
                " \"orgCode\":\"" + orgCode + "\"," +
                " \"orgCode_dictText\":\"" + orgCode_dictText + "\"" +
                "}";
    }
}
