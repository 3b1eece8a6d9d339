/*
 * Gives the map's LatLng for a server latitude and longitude, and the reverse, without moving the
 * point. Every LatLng overload returns the same instance it was given. Every double overload
 * builds a new LatLng from the same two values, latitude first. Any of these methods can therefore
 * stand in for another.
 */
package com.veldafen.utils;

import com.baidu.mapapi.model.LatLng;

/** Between the server's coordinates and the map's: the stand-in map takes the server's as they are, so each conversion keeps the point. */
public class CoordinateConverter {

    /**
     * Despite the name, nothing is transformed: the result holds exactly the latitude and
     * longitude that were passed in.
     */
    public static LatLng baiduToGps(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    public static LatLng convert(LatLng latLng) {
        return latLng;
    }

    public static LatLng convertCoordinate(LatLng latLng) {
        return latLng;
    }

    public static LatLng convertCoordinate(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    public static LatLng convertLatLng(LatLng latLng) {
        return latLng;
    }

    public static LatLng convertToBaidu(LatLng latLng) {
        return latLng;
    }

    public static LatLng convertToLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    /** A point the server gives, on the map (the stand-in map takes the server's coordinates as they are). */
    public static LatLng toMapLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    public static LatLng toServerLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }
}
