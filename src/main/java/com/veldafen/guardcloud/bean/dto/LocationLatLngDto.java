/*
 * One location fix: latitude, longitude, address and an optional provider, made Parcelable so that
 * it can travel in intents and bundles. writeToParcel and the Parcel constructor handle the four
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次定位结果：经纬度与地址
 */
public class LocationLatLngDto implements Parcelable {
    private double latitude;
    private double longitude;
    private String address;
    /** The location provider that gave the fix (gps, network, ...). */
    private String provider;

    public LocationLatLngDto(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /**
     * The three-argument constructor leaves provider null; that still parcels, because
     * Parcel.writeString accepts null.
     */
    public LocationLatLngDto(double latitude, double longitude, String address, String provider) {
        this(latitude, longitude, address);
        this.provider = provider;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods, or every later value shifts.
     */
    protected LocationLatLngDto(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        provider = in.readString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(provider);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationLatLngDto> CREATOR = new Creator<LocationLatLngDto>() {
        @Override
        public LocationLatLngDto createFromParcel(Parcel in) {
            return new LocationLatLngDto(in);
        }

        @Override
        public LocationLatLngDto[] newArray(int size) {
            return new LocationLatLngDto[size];
        }
    };
}
