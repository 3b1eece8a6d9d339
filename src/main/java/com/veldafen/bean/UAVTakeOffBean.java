/*
 * Mutable take-off record holding address, file path, hight, location, range, take-off time, uav
 * id, snNum, id and url. Setters and getters cover different subsets of these fields: some, such
 * as location and range, are only written here, while others, such as snNum, url and id, are only
 * read.
 */
package com.veldafen.bean;

public class UAVTakeOffBean {

    private String address;
    private String filePath;
    private String hight;
    private int id;
    private String location;
    private String range;
    private String snNum;
    /**
     * takeOffTime is a String rather than a timestamp, so it is stored exactly as given with no
     * parsing.
     */
    private String takeOffTime;
    private int uavId;
    private String url;

    public String getAddress() {
        return address;
    }

    public String getHight() {
        return hight;
    }

    public int getId() {
        return id;
    }

    public String getSnNum() {
        return snNum;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHight(String hight) {
        this.hight = hight;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setTakeOffTime(String takeOffTime) {
        this.takeOffTime = takeOffTime;
    }

    public void setUavId(int uavId) {
        this.uavId = uavId;
    }
}
