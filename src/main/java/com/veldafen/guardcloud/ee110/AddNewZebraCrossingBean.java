/*
 * Holds the four strings that describe a new zebra crossing: an ID card number, a crossing name,
 * and longitude and latitude. The getters and setters only read and write these fields. Each field
 * carries an XStreamAlias, which sets the short element name XStream uses for it when annotations
 * are processed. toString prints all four values.
 */
package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 新建斑马线实体类
 */
public class AddNewZebraCrossingBean {
    @XStreamAlias("sfzhm")
    String idCardNumber;
    @XStreamAlias("bmxsm")
    String zebraCrossingName;
    /**
     * Longitude and latitude are kept as plain strings, so this class checks no numeric format or
     * range.
     */
    @XStreamAlias("jd")
    String lon;
    @XStreamAlias("wd")
    String lat;

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getZebraCrossingName() {
        return zebraCrossingName;
    }

    public void setZebraCrossingName(String zebraCrossingName) {
        this.zebraCrossingName = zebraCrossingName;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    @Override
    public String toString() {
        return "AddNewZebraCrossingBean{" +
                "idCardNumber='" + idCardNumber + '\'' +
                ", zebraCrossingName='" + zebraCrossingName + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                '}';
    }


}
