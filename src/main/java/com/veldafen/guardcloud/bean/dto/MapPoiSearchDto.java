/*
 * One place from a map search, holding its name, address, latitude and longitude, each with a
 * getter and setter. The coordinates are primitive doubles, so an unset coordinate reads as 0.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

/**
 * 地图地点搜索结果
 */
public class MapPoiSearchDto extends BaseDto {
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
