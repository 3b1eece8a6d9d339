// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MyLocationData {

    public java.lang.String latitude;
    public java.lang.String longitude;

    public static class Builder {

        public com.baidu.mapapi.map.MyLocationData.Builder accuracy(float a0) { return null; }

        public com.baidu.mapapi.map.MyLocationData build() { return null; }

        public com.baidu.mapapi.map.MyLocationData.Builder latitude(double a0) { return null; }

        public com.baidu.mapapi.map.MyLocationData.Builder latitude(java.lang.String a0) { return null; }

        public com.baidu.mapapi.map.MyLocationData.Builder longitude(double a0) { return null; }

        public com.baidu.mapapi.map.MyLocationData.Builder longitude(java.lang.String a0) { return null; }

        public com.baidu.mapapi.map.MyLocationData.Builder speed(float a0) { return null; }
    }
}
