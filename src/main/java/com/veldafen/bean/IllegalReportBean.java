/*
 * Carries one report: area, clue types and their names, status, creator, times, two position
 * strings with an event address, attached file ids and paths, summary and title. Getters and
 * setters do not mirror each other: clueChildType, data_source, fileIds, filepaths, is_record,
 * source and subTaskId have only a setter, while clueStatus, createTimeStr and id have only a
 * getter, so a caller filling a report and one reading it see different subsets of the fields.
 */
package com.veldafen.bean;

public class IllegalReportBean {

    private String areaCode;
    private String areaName;
    /**
     * The clue fields come as codes and names (clueType with clueTypeName, clueChildType with
     * clueChildTypeName) plus clueTypeBig and clueBroadTypeName; each is set on its own, so
     * nothing here keeps a code and its name consistent.
     */
    private String clueBroadTypeName;
    private String clueChildType;
    private String clueChildTypeName;
    /**
     * An int with no setter, so it stays 0 unless set by other means.
     */
    private int clueStatus;
    private String clueType;
    private String clueTypeBig;
    private String clueTypeName;
    /**
     * A String time held apart from createdTime; nothing here derives one from the other.
     */
    private String createTimeStr;
    private String createUserId;
    private String createUserName;
    private String createdTime;
    /**
     * data_source and source are separate ints, each written by its own setter, and neither has a
     * getter in this class.
     */
    private int data_source;
    /**
     * eventGps and eventGpsAddress are set and read independently of gps; no value is derived from
     * another.
     */
    private String eventGps;
    private String eventGpsAddress;
    /**
     * fileIds and filepaths are each one String; nothing here splits them into items or checks
     * that they line up.
     */
    private String fileIds;
    private String filepaths;
    private String gps;
    /**
     * No setter, so the id stays 0 unless set by other means.
     */
    private int id;
    private int is_record;
    private int source;
    private int subTaskId;
    private String summary;
    private String title;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getClueBroadTypeName() {
        return clueBroadTypeName;
    }

    public String getClueChildTypeName() {
        return clueChildTypeName;
    }

    public int getClueStatus() {
        return clueStatus;
    }

    public String getClueType() {
        return clueType;
    }

    public String getClueTypeBig() {
        return clueTypeBig;
    }

    public String getClueTypeName() {
        return clueTypeName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getEventGps() {
        return eventGps;
    }

    public String getEventGpsAddress() {
        return eventGpsAddress;
    }

    public String getGps() {
        return gps;
    }

    public int getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setAreaCode(int areaCode) {
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setClueBroadTypeName(String clueBroadTypeName) {
        this.clueBroadTypeName = clueBroadTypeName;
    }

    public void setClueChildType(String clueChildType) {
        this.clueChildType = clueChildType;
    }

    public void setClueChildTypeName(String clueChildTypeName) {
        this.clueChildTypeName = clueChildTypeName;
    }

    public void setClueType(String clueType) {
        this.clueType = clueType;
    }

    public void setClueTypeBig(String clueTypeBig) {
        this.clueTypeBig = clueTypeBig;
    }

    public void setClueTypeName(String clueTypeName) {
        this.clueTypeName = clueTypeName;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setCreatedTime(long createdTime) {
    }

    public void setData_source(int data_source) {
        this.data_source = data_source;
    }

    public void setEventGps(String eventGps) {
        this.eventGps = eventGps;
    }

    public void setEventGpsAddress(String eventGpsAddress) {
        this.eventGpsAddress = eventGpsAddress;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setFilepaths(String filepaths) {
        this.filepaths = filepaths;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setIs_record(int is_record) {
        this.is_record = is_record;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
