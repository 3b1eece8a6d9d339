// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

public class MyLocationData {

    public java.lang.String latitude;
    public java.lang.String longitude;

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
            com.baidu.mapapi.map.MyLocationData built = new com.baidu.mapapi.map.MyLocationData();
            return built;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder direction(float a0) {
            this.directionValue = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder latitude(double a0) {
            this.latitudeValue = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder latitude(java.lang.String a0) { return this; }

        public com.baidu.mapapi.map.MyLocationData.Builder longitude(double a0) {
            this.longitudeValue = a0;
            return this;
        }

        public com.baidu.mapapi.map.MyLocationData.Builder longitude(java.lang.String a0) { return this; }

        public com.baidu.mapapi.map.MyLocationData.Builder speed(float a0) {
            this.speedValue = a0;
            return this;
        }
    }
}
