// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** The user's location as the map shows it. */
public class MyLocationData {

    public final double latitude;
    public final double longitude;
    public final float accuracy;
    public final float direction;
    public final float speed;

    MyLocationData(double latitude, double longitude, float accuracy, float direction, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.direction = direction;
        this.speed = speed;
    }

    public static class Builder {
        private float accuracyValue;
        private float directionValue;
        private double latitudeValue;
        private double longitudeValue;
        private float speedValue;

        public com.baidu.mapapi.map.MyLocationData.Builder accuracy(float a0) {
            this.accuracyValue = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData build() {
            return new com.baidu.mapapi.map.MyLocationData(latitudeValue, longitudeValue, accuracyValue, directionValue, speedValue);
        }

        public com.baidu.mapapi.map.MyLocationData.Builder direction(float a0) {
            this.directionValue = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder latitude(double a0) {
            this.latitudeValue = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder longitude(double a0) {
            this.longitudeValue = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder speed(float a0) {
            this.speedValue = a0;
            return this;
        }
    }
}
