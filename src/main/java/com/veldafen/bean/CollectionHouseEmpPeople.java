/*
 * Holds one person linked to a unit by unitId and carries the record between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order and with the same types, because a Parcel is read back in the order it was written. The
 * only constructor takes a Parcel, so new instances are built through CREATOR from parcelled data,
 * and the setters then change those instances.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionHouseEmpPeople implements Parcelable {
    private int id;
    private int unitId;
    private String unitName;
    private String realName;
    /**
     * sex is stored as an int code; this class does not fix what each value means.
     */
    private int sex;
    private String card;
    private String telephone;
    private int status;
    private long collTime;

    /**
     * Reads in the same order writeToParcel writes: int, int, String, String, int, String, String,
     * int, long. If a field is added, removed or moved on one side but not the other, every value
     * after it is read into the wrong field.
     */
    protected CollectionHouseEmpPeople(Parcel in) {
        id = in.readInt();
        unitId = in.readInt();
        unitName = in.readString();
        realName = in.readString();
        sex = in.readInt();
        card = in.readString();
        telephone = in.readString();
        status = in.readInt();
        collTime = in.readLong();
    }

    /**
     * Android finds this static CREATOR field by its name to rebuild objects from a Parcel;
     * newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<CollectionHouseEmpPeople> CREATOR = new Creator<CollectionHouseEmpPeople>() {
        @Override
        public CollectionHouseEmpPeople createFromParcel(Parcel in) {
            return new CollectionHouseEmpPeople(in);
        }

        @Override
        public CollectionHouseEmpPeople[] newArray(int size) {
            return new CollectionHouseEmpPeople[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's read order exactly; a long is written last
        // for collTime.
        dest.writeInt(id);
        dest.writeInt(unitId);
        dest.writeString(unitName);
        dest.writeString(realName);
        dest.writeInt(sex);
        dest.writeString(card);
        dest.writeString(telephone);
        dest.writeInt(status);
        dest.writeLong(collTime);
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }

    public int getId() {
        return id;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public String getCard() {
        return card;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A long that defaults to 0 unless it is set or read from a Parcel.
     */
    public long getCollTime() {
        return collTime;
    }
}
