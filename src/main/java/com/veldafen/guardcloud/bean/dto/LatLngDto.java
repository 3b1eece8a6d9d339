/*
 * Holds one point as four strings: longitude, latitude, pointOrder and address. Unlike the
 * neighbouring DTOs, it does not extend BaseDto. Gson maps the annotated JSON keys onto the
 * fields, and the Parcelable methods write and read the four fields in one fixed order.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LatLngDto implements Parcelable {

    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("pointOrder")
    private String pointOrder;
    @SerializedName("address")
    private String address;


    public LatLngDto() {
    }


    /**
     * The order longitude, latitude, pointOrder, address must match the Parcel constructor
     * exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.pointOrder);
        dest.writeString(this.address);
    }

    public LatLngDto(Parcel in) {
        // Coordinates stay strings; nothing here parses or range-checks them.
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.pointOrder = in.readString();
        this.address = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPointOrder(String pointOrder) {
        this.pointOrder = pointOrder;
    }


    @Override
    public String toString() {
        // Each value is quoted, so a null prints as "null" inside quotes.
        return "{" +
                "\"longitude\":\"" + longitude + '\"' +
                ", \"latitude\":\"" + latitude + '\"' +
                ", \"pointOrder\":\"" + pointOrder + '\"' +
                ", \"address\":\"" + address + '\"' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LatLngDto> CREATOR = new Creator<LatLngDto>() {
        @Override
        public LatLngDto createFromParcel(Parcel source) {
            return new LatLngDto(source);
        }

        @Override
        public LatLngDto[] newArray(int size) {
            return new LatLngDto[size];
        }
    };
}
