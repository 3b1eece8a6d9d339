/*
 * Holds an address and a distance, storing the distance as text.
 */
package com.veldafen.bean;

public class DefineLocation {

    private String address;
    private String distance;

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public void setAddress(Object address) {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Converts with String.valueOf, so 12.5 becomes "12.5" and an int 3 widens to become "3.0".
     */
    public void setDistance(double distance) {
        this.distance = String.valueOf(distance);
    }
}
