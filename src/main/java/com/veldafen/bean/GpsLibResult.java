package com.veldafen.bean;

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
     * Compares longitude, latitude and loadName with equals called on this object's fields. A null
     * field here throws a NullPointerException, and a null field on the other object just gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GpsLibResult) {
            GpsLibResult gps = (GpsLibResult) obj;
            return longitude.equals(gps.longitude) && latitude.equals(gps.latitude) && loadName.equals(gps.loadName);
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
