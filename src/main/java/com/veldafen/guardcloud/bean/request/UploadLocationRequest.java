/*
 * Request body for uploading a position: numeric latitude and longitude, an address, and a point
 * type and business id that tie the point to something on the server. Unset coordinates are sent
 * as 0, because they are primitive doubles.
 */
package com.veldafen.guardcloud.bean.request;

import base.BaseDto;

/**
 * 上传位置
 */
public class UploadLocationRequest extends BaseDto {
    private double latitude;
    private double longitude;
    private String address;
    private String pointType;
    private String businessId;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
