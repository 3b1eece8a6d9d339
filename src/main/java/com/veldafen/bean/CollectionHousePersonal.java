/*
 * Holds one resident record of a rental house as plain fields, with numeric codes stored beside
 * their display texts (houseType with houseTypeV, useType with useTypeV, ownType with ownTypeV).
 * Instances move between Android components as a Parcelable. writeToParcel writes every field in a
 * fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The getters and setters only store and return fields, with no checks or
 * conversions.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 1.出租屋住户信息上报输入类
 * 2.高级搜索出租屋住户信息输入类
 * 3.高级搜索出租屋住户信息类
 */
public class CollectionHousePersonal implements Parcelable {
    /**
     * 出租屋住户id
     */
    private int id;
    /**
     * 出租屋id
     */
    private int standardId;
    /**
     * 所属出租屋地址
     */
    private String standardAddress;
    /**
     * 警员id
     */
    private int userId;
    /**
     * 居住详细地址
     */
    private String address;
    /**
     * 住户类型代码
     */
    private int houseType;
    /**
     * 住户类型
     */
    private String houseTypeV;
    /**
     * 房间号
     */
    private int roomNum;
    /**
     * 所在面积
     */
    private int square;
    /**
     * 使用状态
     */
    private int useType;
    /**
     * 使用状态
     */
    private String useTypeV;
    /**
     * 产权类型代码
     */
    private int ownType;
    /**
     * 产权类型
     */
    private String ownTypeV;
    /**
     * 产权人
     */
    private String ownName;
    /**
     * 联系电话
     */
    private String telephone;
    /**
     * 身份证号
     */
    private String card;
    /**
     * 房屋单位
     */
    private String unit;
    /**
     * 备注
     */
    private String remark;
    /**
     * gps[经度;纬度]
     */
    private String gps;
    /**
     * 状态
     */
    private int status;
    /**
     * 创建时间
     */
    private long createdTime;
    /**
     * 更新时间
     */
    private long updatedTime;
    /**
     * 采集时间
     */
    private long collTime;
    /**
     * 创建用户id
     */
    private int createdUserId;
    /**
     * 修改用户id
     */
    private int updateUserId;
    /**
     * 创建人姓名
     */
    private String creator;
    /**
     * 最后修改人
     */
    private String updator;
    /**
     * 租房人数
     */
    private int hireNum;
    /**
     * 采集人所属机构
     */
    private String collPeopleOrg;

    /**
     * This is the only declared constructor and it is protected, so Java adds no public no-arg
     * constructor. Code outside this package and its subclasses gets instances through CREATOR. A
     * Parcel is read by position with no field names, so these reads must follow writeToParcel
     * exactly. Swapping two reads of the same type silently mixes their values, and one misplaced
     * int or String read shifts every later field.
     */
    protected CollectionHousePersonal(Parcel in) {
        id = in.readInt();
        standardId = in.readInt();
        standardAddress = in.readString();
        userId = in.readInt();
        address = in.readString();
        // Each coded attribute is read as a pair, the int code first and then its String text; the
        // same pairing repeats for useType and ownType.
        houseType = in.readInt();
        houseTypeV = in.readString();
        roomNum = in.readInt();
        square = in.readInt();
        useType = in.readInt();
        useTypeV = in.readString();
        ownType = in.readInt();
        ownTypeV = in.readString();
        ownName = in.readString();
        telephone = in.readString();
        card = in.readString();
        unit = in.readString();
        remark = in.readString();
        gps = in.readString();
        status = in.readInt();
        // The three longs createdTime, updatedTime and collTime come in a row, so reordering them
        // here without matching writeToParcel would swap the timestamps without any error.
        createdTime = in.readLong();
        updatedTime = in.readLong();
        collTime = in.readLong();
        createdUserId = in.readInt();
        updateUserId = in.readInt();
        creator = in.readString();
        updator = in.readString();
        hireNum = in.readInt();
        collPeopleOrg = in.readString();
    }

    /**
     * This write order is the wire format for the constructor above: 29 values, with ints, Strings
     * and longs interleaved. A new field must be written and read at the same position in both
     * places. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(standardId);
        // Parcel.writeString accepts null and readString returns it as null, so an unset String
        // field comes back as null, not as empty text.
        dest.writeString(standardAddress);
        dest.writeInt(userId);
        dest.writeString(address);
        dest.writeInt(houseType);
        dest.writeString(houseTypeV);
        dest.writeInt(roomNum);
        dest.writeInt(square);
        dest.writeInt(useType);
        dest.writeString(useTypeV);
        dest.writeInt(ownType);
        dest.writeString(ownTypeV);
        dest.writeString(ownName);
        dest.writeString(telephone);
        dest.writeString(card);
        dest.writeString(unit);
        dest.writeString(remark);
        dest.writeString(gps);
        dest.writeInt(status);
        dest.writeLong(createdTime);
        dest.writeLong(updatedTime);
        dest.writeLong(collTime);
        dest.writeInt(createdUserId);
        dest.writeInt(updateUserId);
        dest.writeString(creator);
        dest.writeString(updator);
        dest.writeInt(hireNum);
        dest.writeString(collPeopleOrg);
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits because only ints, longs and
     * Strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static field with exactly this name; the framework looks it up
     * by name to rebuild objects from a Parcel.
     */
    public static final Creator<CollectionHousePersonal> CREATOR = new Creator<CollectionHousePersonal>() {
        @Override
        public CollectionHousePersonal createFromParcel(Parcel in) {
            return new CollectionHousePersonal(in);
        }

        @Override
        public CollectionHousePersonal[] newArray(int size) {
            // Returns an array of nulls of the requested size; Parcel fills in the elements when
            // it reads an array of these objects.
            return new CollectionHousePersonal[size];
        }
    };

    /**
     * The setters and getters below are plain field access. An int or long left unset stays 0 and
     * a String stays null, and these defaults are carried through a parcel round trip unchanged.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

    public void setStandardAddress(String standardAddress) {
        this.standardAddress = standardAddress;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public void setHouseTypeV(String houseTypeV) {
        this.houseTypeV = houseTypeV;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setSquare(int square) {
        this.square = square;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public void setUseTypeV(String useTypeV) {
        this.useTypeV = useTypeV;
    }

    public void setOwnType(int ownType) {
        this.ownType = ownType;
    }

    public void setOwnTypeV(String ownTypeV) {
        this.ownTypeV = ownTypeV;
    }

    public void setOwnName(String ownName) {
        this.ownName = ownName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stored as given; the longitude;latitude layout named in the field comment is not parsed or
     * checked here.
     */
    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public void setHireNum(int hireNum) {
        this.hireNum = hireNum;
    }

    public void setCollPeopleOrg(String collPeopleOrg) {
        this.collPeopleOrg = collPeopleOrg;
    }

    public int getId() {
        return id;
    }

    public int getStandardId() {
        return standardId;
    }

    public String getStandardAddress() {
        return standardAddress;
    }

    public int getUserId() {
        return userId;
    }

    public String getAddress() {
        return address;
    }

    public int getHouseType() {
        return houseType;
    }

    public String getHouseTypeV() {
        return houseTypeV;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public int getSquare() {
        return square;
    }

    public int getUseType() {
        return useType;
    }

    public String getUseTypeV() {
        return useTypeV;
    }

    public int getOwnType() {
        return ownType;
    }

    public String getOwnTypeV() {
        return ownTypeV;
    }

    public String getOwnName() {
        return ownName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getCard() {
        return card;
    }

    public String getUnit() {
        return unit;
    }

    public String getRemark() {
        return remark;
    }

    public String getGps() {
        return gps;
    }

    public int getStatus() {
        return status;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getCollTime() {
        return collTime;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public String getCreator() {
        return creator;
    }

    public String getUpdator() {
        return updator;
    }

    public int getHireNum() {
        return hireNum;
    }

    public String getCollPeopleOrg() {
        return collPeopleOrg;
    }
}
