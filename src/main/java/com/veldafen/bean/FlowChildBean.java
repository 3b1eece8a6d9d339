/*
 * Holds four values about one relative (a name, an int sex code, a relationship and a card string)
 * and moves them across Android Parcels. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them, and CREATOR is how the framework rebuilds instances. Setters and
 * getters give plain field access.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FlowChildBean implements Parcelable{

    private String relative_name;
    private int relative_sex;
    private String relative_relationship;
    private String relative_card;

    public FlowChildBean() {
    }

    public FlowChildBean(String relative_name, int relative_sex, String relative_relationship, String relative_card) {
        this.relative_name = relative_name;
        this.relative_sex = relative_sex;
        this.relative_relationship = relative_relationship;
        this.relative_card = relative_card;
    }

    /**
     * Reads in exactly the write order of writeToParcel: string, int, string, string. Reordering
     * either side shifts every later value into the wrong field.
     */
    protected FlowChildBean(Parcel in) {
        relative_name = in.readString();
        relative_sex = in.readInt();
        relative_relationship = in.readString();
        relative_card = in.readString();
    }

    /**
     * Must stay public static final and named CREATOR, or Parcel unmarshalling cannot find it.
     * newArray returns an array of nulls for the framework to fill.
     */
    public static final Creator<FlowChildBean> CREATOR = new Creator<FlowChildBean>() {
        @Override
        public FlowChildBean createFromParcel(Parcel in) {
            return new FlowChildBean(in);
        }

        @Override
        public FlowChildBean[] newArray(int size) {
            return new FlowChildBean[size];
        }
    };

    public void setRelativeName(String relative_name) {
        this.relative_name = relative_name;
    }

    public void setRelativeSex(int relative_sex) {
        this.relative_sex = relative_sex;
    }

    public void setRelativeRelationship(String relative_relationship) {
        this.relative_relationship = relative_relationship;
    }

    public void setRelativeCard(String relative_card) {
        this.relative_card = relative_card;
    }

    public String getRelativeName() {
        return relative_name;
    }

    public int getRelativeSex() {
        return relative_sex;
    }

    public String getRelativeRelationship() {
        return relative_relationship;
    }

    public String getRelativeCard() {
        return relative_card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relative_name);
        dest.writeInt(relative_sex);
        dest.writeString(relative_relationship);
        dest.writeString(relative_card);
    }
}
