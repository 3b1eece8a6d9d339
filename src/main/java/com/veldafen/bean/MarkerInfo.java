/*
 * Describes one point on a map: its coordinates, address, sequence label, whether the person-limit
 * icon shows, and which of the six category constants it belongs to. isEqual compares two markers
 * by address and exact coordinates, and toString prints every field.
 */
package com.veldafen.bean;

/**
 * 地图坐标点实体类
 */
public class MarkerInfo {

    /**
     * Category codes 0 to 5 for markerCategory. The field itself is a plain int, so
     * setMarkerCategory accepts values outside this range.
     */
    public static final int NORMAL_MARKER_POINT = 0;
    public static final int START_MARKER_POINT = 1;
    public static final int END_MARKER_POINT = 2;
    public static final int PASSBY_MARKER_POINT = 3;
    public static final int ONLINE_MARKER_POINT = 4;
    public static final int ROUTE_START_END_MARKER_POINT = 5;
    // 经度　纬度
    double lat, lon;
    // 地址信息　　和序号
    String address, num;
    // 是否显示人数限制点图标
    boolean isLimitPerson = true;
    // 坐标点类型
    int markerCategory;

    /**
     * Defaults to true from the field initializer, so the limit icon shows unless
     * setLimitPerson(false) is called.
     */
    public boolean isLimitPerson() {
        return isLimitPerson;
    }

    public void setLimitPerson(boolean isLimitPerson) {
        this.isLimitPerson = isLimitPerson;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getMarkerCategory() {
        return markerCategory;
    }

    public void setMarkerCategory(int markerCategory) {
        this.markerCategory = markerCategory;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Calls address.equals, so it throws NullPointerException when this marker's address is null
     * or the argument itself is null. Coordinates are matched with ==, so 30.5 and 30.50000001
     * count as different. num, isLimitPerson and markerCategory are ignored.
     */
    public boolean isEqual(MarkerInfo markerInfo) {
        return (this.address.equals(markerInfo.getAddress())) &&
                (this.lat == markerInfo.getLat()) &&
                this.lon == markerInfo.getLon();
    }

    @Override
    public String toString() {
        return "MarkerInfo{" +
                "address='" + address + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", num='" + num + '\'' +
                ", isLimitPerson=" + isLimitPerson +
                ", markerCategory=" + markerCategory +
                '}';
    }
}
