package com.veldafen.bean;

import java.util.Objects;

/**
 * gps库对象
 *
 */
public class GpsLibResult {
    String longitude;
    String latitude;
    String loadName;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLoadName() {
        return loadName;
    }

    public void setLoadName(String loadName) {
        this.loadName = loadName;
    }

    @Override
    public String toString() {
        return " the longitude = " + longitude + " the latitude = " + latitude + " loadName = " + loadName;
    }

    /**
     * Compares longitude, latitude and loadName; two null fields are equal, and a null field against
     * a set one gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GpsLibResult) {
            GpsLibResult gps = (GpsLibResult) obj;
            return Objects.equals(longitude, gps.longitude) && Objects.equals(latitude, gps.latitude) && Objects.equals(loadName, gps.loadName);
        }
        // Any non-GpsLibResult argument goes to identity equality. hashCode is built from the same
        // fields, so equal objects land in the same hash bucket.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int result = longitude != null ? longitude.hashCode() : 0;
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (loadName != null ? loadName.hashCode() : 0);
        return result;
    }
}
