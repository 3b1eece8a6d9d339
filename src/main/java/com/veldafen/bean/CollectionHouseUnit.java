/*
 * Holds one work unit record tied to a rental house, with numeric codes stored beside their
 * display texts (unitType, dormitory, outsideWorker and credentialsType each have a V text). As a
 * Parcelable, writeToParcel emits 36 values in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The four fields
 * unitNature, businessProject, rooms and beds come last in the parcel, after collPeopleOrg, and
 * their accessors sit at the end of the class. All accessors only store and return fields.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

// 单位信息输入类[统一]
// 单位信息上报输入类,单位信息修改输入类
public class CollectionHouseUnit implements Parcelable {
    /**
     * 单位id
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
     * 单位名称
     */
    private String unitName;
    /**
     * 单位地址
     */
    private String unitAddress;
    /**
     * 单位编码
     */
    private String unitCode;
    /**
     * 单位电话
     */
    private String unitTelephone;
    /**
     * 单位类型 代码
     */
    private int unitType;
    /**
     * 单位类型
     */
    private String unitTypeV;
    /**
     * 是否有集体宿舍 代码
     */
    private int dormitory;
    /**
     * 是否有集体宿舍
     */
    private String dormitoryV;
    /**
     * 是否有外来人员 代码
     */
    private int outsideWorker;
    /**
     * 是否有外来人员
     */
    private String outsideWorkerV;
    /**
     * 负责人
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
     * 证件类型 代码
     */
    private int credentialsType;
    /**
     * 证件类型
     */
    private String credentialsTypeV;
    /**
     * 证件号
     */
    private String credentialsNum;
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
     * 员工人数
     */
    private int workersNum;
    /**
     * 采集人所属机构
     */
    private String collPeopleOrg;

    /**
     * 单位性质
     */
    private String unitNature;
    /**
     * 经营项目
     */
    private String businessProject;
    /**
     * 房间数
     */
    private int rooms;
    /**
     * 床位数
     */
    private int beds;

    /**
     * This is the only declared constructor and it is protected, so Java supplies no public no-arg
     * constructor; outside this package and its subclasses, instances come through CREATOR. A
     * Parcel is read by position, so every read here must match the position of its write in
     * writeToParcel. One misplaced read shifts every field after it.
     */
    protected CollectionHouseUnit(Parcel in) {
        id = in.readInt();
        standardId = in.readInt();
        standardAddress = in.readString();
        userId = in.readInt();
        // Four Strings are read in a row (unitName, unitAddress, unitCode, unitTelephone). Because
        // they share a type, swapping two of them here or in writeToParcel raises no error; each
        // value simply lands in the other field.
        unitName = in.readString();
        unitAddress = in.readString();
        unitCode = in.readString();
        unitTelephone = in.readString();
        unitType = in.readInt();
        unitTypeV = in.readString();
        // The dormitory and outsideWorker codes are ints read just before their text. Nothing in
        // this class derives one half of a pair from the other, so a caller changing a code also
        // has to set the matching text.
        dormitory = in.readInt();
        dormitoryV = in.readString();
        outsideWorker = in.readInt();
        outsideWorkerV = in.readString();
        ownName = in.readString();
        telephone = in.readString();
        card = in.readString();
        credentialsType = in.readInt();
        credentialsTypeV = in.readString();
        credentialsNum = in.readString();
        remark = in.readString();
        gps = in.readString();
        status = in.readInt();
        // The three consecutive longs are createdTime, updatedTime and collTime; their relative
        // order must stay the same as in writeToParcel.
        createdTime = in.readLong();
        updatedTime = in.readLong();
        collTime = in.readLong();
        createdUserId = in.readInt();
        updateUserId = in.readInt();
        creator = in.readString();
        updator = in.readString();
        workersNum = in.readInt();
        collPeopleOrg = in.readString();
        // These four are read last, after collPeopleOrg, matching their position at the end of
        // writeToParcel.
        unitNature = in.readString();
        businessProject = in.readString();
        rooms = in.readInt();
        beds = in.readInt();
    }

    /**
     * This sequence of 36 writes defines the layout the constructor reads; any new field has to be
     * added at the same position in both. The flags argument is not used. Null Strings are
     * accepted by writeString and come back as null from readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(standardId);
        dest.writeString(standardAddress);
        dest.writeInt(userId);
        dest.writeString(unitName);
        dest.writeString(unitAddress);
        dest.writeString(unitCode);
        dest.writeString(unitTelephone);
        dest.writeInt(unitType);
        dest.writeString(unitTypeV);
        dest.writeInt(dormitory);
        dest.writeString(dormitoryV);
        dest.writeInt(outsideWorker);
        dest.writeString(outsideWorkerV);
        dest.writeString(ownName);
        dest.writeString(telephone);
        dest.writeString(card);
        dest.writeInt(credentialsType);
        dest.writeString(credentialsTypeV);
        dest.writeString(credentialsNum);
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
        dest.writeInt(workersNum);
        dest.writeString(collPeopleOrg);
        // unitNature and businessProject are Strings and rooms and beds are ints, so these last
        // four writes mix types the same way the constructor's last four reads do.
        dest.writeString(unitNature);
        dest.writeString(businessProject);
        dest.writeInt(rooms);
        dest.writeInt(beds);
    }

    /**
     * Returns zero because the parcel carries no file descriptors, only ints, longs and Strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CollectionHouseUnit> CREATOR = new Creator<CollectionHouseUnit>() {
        @Override
        public CollectionHouseUnit createFromParcel(Parcel in) {
            return new CollectionHouseUnit(in);
        }

        @Override
        public CollectionHouseUnit[] newArray(int size) {
            // Gives back an array of nulls of the asked size, for Parcel to fill when reading an
            // array of units.
            return new CollectionHouseUnit[size];
        }
    };


    /**
     * The accessors from here on are plain field reads and writes. Unset ints and longs stay 0 and
     * unset Strings stay null.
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

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitTelephone(String unitTelephone) {
        this.unitTelephone = unitTelephone;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public void setUnitTypeV(String unitTypeV) {
        this.unitTypeV = unitTypeV;
    }

    public void setDormitory(int dormitory) {
        this.dormitory = dormitory;
    }

    public void setDormitoryV(String dormitoryV) {
        this.dormitoryV = dormitoryV;
    }

    public void setOutsideWorker(int outsideWorker) {
        this.outsideWorker = outsideWorker;
    }

    public void setOutsideWorkerV(String outsideWorkerV) {
        this.outsideWorkerV = outsideWorkerV;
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

    public void setCredentialsType(int credentialsType) {
        this.credentialsType = credentialsType;
    }

    public void setCredentialsTypeV(String credentialsTypeV) {
        this.credentialsTypeV = credentialsTypeV;
    }

    public void setCredentialsNum(String credentialsNum) {
        this.credentialsNum = credentialsNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Kept as given; the longitude;latitude form described on the field is not parsed or checked.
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

    public void setWorkersNum(int workersNum) {
        this.workersNum = workersNum;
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

    public String getUnitName() {
        return unitName;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitTelephone() {
        return unitTelephone;
    }

    public int getUnitType() {
        return unitType;
    }

    public String getUnitTypeV() {
        return unitTypeV;
    }

    public int getDormitory() {
        return dormitory;
    }

    public String getDormitoryV() {
        return dormitoryV;
    }

    public int getOutsideWorker() {
        return outsideWorker;
    }

    public String getOutsideWorkerV() {
        return outsideWorkerV;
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

    public int getCredentialsType() {
        return credentialsType;
    }

    public String getCredentialsTypeV() {
        return credentialsTypeV;
    }

    public String getCredentialsNum() {
        return credentialsNum;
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

    public int getWorkersNum() {
        return workersNum;
    }

    public String getCollPeopleOrg() {
        return collPeopleOrg;
    }

    /**
     * The accessors for the four trailing fields come as getter-setter pairs rather than in the
     * separate setter and getter blocks above, but they behave the same way.
     */
    public String getUnitNature() {
        return unitNature;
    }

    public void setUnitNature(String unitNature) {
        this.unitNature = unitNature;
    }

    public String getBusinessProject() {
        return businessProject;
    }

    public void setBusinessProject(String businessProject) {
        this.businessProject = businessProject;
    }

    public int getRooms() {
        return rooms;
    }

    public void setRooms(int rooms) {
        this.rooms = rooms;
    }

    public int getBeds() {
        return beds;
    }

    public void setBeds(int beds) {
        this.beds = beds;
    }
}
