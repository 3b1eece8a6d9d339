package com.veldafen.utils;

/** Between the server's coordinates and the map's: the stand-in map takes the server's as they are, so each conversion keeps the point. */
public class CoordinateConverter2 {

    public static com.baidu.mapapi.model.LatLng baiduToGps(double a0, double a1) { return new com.baidu.mapapi.model.LatLng(a0, a1); }

    public static com.baidu.mapapi.model.LatLng convert(com.baidu.mapapi.model.LatLng a0) { return a0; }

    public static com.baidu.mapapi.model.LatLng convertCoordinate(com.baidu.mapapi.model.LatLng a0) { return a0; }

    public static com.baidu.mapapi.model.LatLng convertCoordinate(double a0, double a1) { return new com.baidu.mapapi.model.LatLng(a0, a1); }

    public static com.baidu.mapapi.model.LatLng convertLatLng(com.baidu.mapapi.model.LatLng a0) { return a0; }

    public static com.baidu.mapapi.model.LatLng convertToBaidu(com.baidu.mapapi.model.LatLng a0) { return a0; }

    public static com.baidu.mapapi.model.LatLng convertToLatLng(double a0, double a1) { return new com.baidu.mapapi.model.LatLng(a0, a1); }

    /** A point the server gives, on the map (the stand-in map takes the server's coordinates as they are). */
    public static com.baidu.mapapi.model.LatLng toMapLatLng(double a0, double a1) { return new com.baidu.mapapi.model.LatLng(a0, a1); }

    public static com.baidu.mapapi.model.LatLng toServerLatLng(double a0, double a1) { return new com.baidu.mapapi.model.LatLng(a0, a1); }
}
