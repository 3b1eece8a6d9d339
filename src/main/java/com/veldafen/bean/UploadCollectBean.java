/*
 * Carries one collected record to upload: address, contents, a GPS string, file paths, plate
 * colour and number, a source type, a sub-task id, the unlimitTime flag and a user id. Callers
 * fill it through the setters and read it back through the getters; paths and subTaskId have
 * setters only.
 */
package com.veldafen.bean;

public class UploadCollectBean {

    private String address;
    private String contents;
    private String gps;
    private String paths;
    private String plateColor;
    private String plateNumber;
    /**
     * sourceType and subTaskId default to 0 and unlimitTime to false when their setters are never
     * called, while every String field defaults to null.
     */
    private int sourceType;
    private int subTaskId;
    private boolean unlimitTime;
    private String userId;

    public String getAddress() {
        return address;
    }

    public String getContents() {
        return contents;
    }

    public String getGps() {
        return gps;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUnlimitTime() {
        return unlimitTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    public void setUnlimitTime(boolean unlimitTime) {
        this.unlimitTime = unlimitTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
