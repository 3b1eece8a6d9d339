/*
 * Request body for real-name authentication: the person's name and certificate number, plus the
 * area and police station they register under. Every field is a string with a getter and setter,
 * and nothing is validated here.
 */
package com.veldafen.guardcloud.bean.request;

import base.BaseDto;

/**
 * 实名认证
 */
public class RealNameAuthRequest extends BaseDto {
    private String name;
    private String certNo;
    private String area;
    private String policeStation;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertNo() {
        return this.certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPoliceStation() {
        return this.policeStation;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }
}
