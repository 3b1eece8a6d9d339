/*
 * Carries one report submission for a sub-task: a position (lat, lon, address), the report content
 * as a TaskReportContent, a filepaths string, a mileage and a directSubmit flag. The fields are
 * package-private and reached through plain accessors. The constructor sets directSubmit to true,
 * so a submission stays direct unless setDirectSubmit(false) is called.
 */
package com.veldafen.bean;

public class CommitTaskReportBean {
    int subTaskId;
    double lat;
    double lon;
    String address;

    TaskReportContent achievement;
    String filepaths;
    long mileage;
    boolean directSubmit;

    public CommitTaskReportBean() {
        //默认直接提交
        directSubmit = true;
    }

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;

    }

    public String getFilepaths() {
        return filepaths;
    }

    public void setFilepaths(String filepaths) {
        this.filepaths = filepaths;
    }

    public boolean isDirectSubmit() {
        return directSubmit;
    }

    public void setDirectSubmit(boolean directSubmit) {
        this.directSubmit = directSubmit;
    }

    public int getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public TaskReportContent getAchievement() {
        return achievement;
    }

    public void setAchievement(TaskReportContent achievement) {
        this.achievement = achievement;
    }

    /**
     * Embeds achievement through its own toString and quotes address and filepaths; a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "CommitTaskReportBean{" +
                "subTaskId=" + subTaskId +
                ", lat=" + lat +
                ", lon=" + lon +
                ", address='" + address + '\'' +
                ", achievement=" + achievement +
                ", filepaths='" + filepaths + '\'' +
                ", mileage=" + mileage +
                ", directSubmit=" + directSubmit +
                '}';
    }
}
