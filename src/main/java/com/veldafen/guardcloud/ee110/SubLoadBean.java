package com.veldafen.guardcloud.ee110;

/**
 * A road section under a main road (LoadInfo.child): its street name and its "lon,lat" position.
 */
public class SubLoadBean {
    String street;
    /**
     * Longitude comes first; split on the comma to get both values.
     */
    String gps;

    public String getStreet() {
        return street;
    }

    public String getGps() {
        return gps;
    }
}
