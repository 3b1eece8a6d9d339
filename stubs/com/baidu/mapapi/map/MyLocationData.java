// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MyLocationData {

    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
    public float speed;

    public static class Builder {

        private final com.baidu.mapapi.map.MyLocationData built = new com.baidu.mapapi.map.MyLocationData();

        public com.baidu.mapapi.map.MyLocationData.Builder accuracy(float a0) {
            built.accuracy = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData build() {
            com.baidu.mapapi.map.MyLocationData data = new com.baidu.mapapi.map.MyLocationData();
            data.latitude = built.latitude;
            data.longitude = built.longitude;
            data.accuracy = built.accuracy;
            data.direction = built.direction;
            data.speed = built.speed;
            return data;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder direction(float a0) {
            built.direction = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder latitude(double a0) {
            built.latitude = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder longitude(double a0) {
            built.longitude = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder speed(float a0) {
            built.speed = a0;
            return this;
        }
    }
}
