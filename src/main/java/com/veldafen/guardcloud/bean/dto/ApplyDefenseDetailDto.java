/*
 * Holds one defense application's detail as string properties plus a HashMap of extra key/value
 * fields. isApplyTemplate and isOpenMode read flag strings that count as true only when exactly
 * "1", and setKeyValue adds to the fields map, creating it when absent. toString renders the
 * properties as JSON-like text with the map in HashMap's own format.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.HashMap;

import base.BaseDto;

public class ApplyDefenseDetailDto extends BaseDto {
    /**
     * Stored as a separate string next to openForMode; nothing in this class derives one from the
     * other.
     */
    private String openForMode_dictText;
    private String openForMode;
    private String auditStatus_dictText;
    private String forcesTeamName;
    private String auditStatus;
    private String auditTime;
    private String policeStation;
    private String applicationLogotype_dictText;
    private String forcesTypeId;
    private String forcesTeamId;
    private String forcesTypeName;
    private String applyTime;
    private String id;
    private String applyRemark;
    private String applicationTemplate;
    /**
     * isApplyTemplate reads this flag: only the exact string "1" gives true, and null gives false
     * because the literal is the receiver of equals.
     */
    private String applicationLogotype;
    /**
     * Extra values keyed by name; stays null until setKeyValue or setFields assigns a map.
     */
    private HashMap<String,String> fields;

    /**
     * 是否模板
     * @return 是否模板
     */
    public boolean isApplyTemplate(){ return "1".equals(applicationLogotype);}


    /**
     * 是否一键开放
     * @return 是否开放
     */
    public boolean isOpenMode(){
        // Same rule as isApplyTemplate: "1" is true, while null, "0" or " 1" are false.
        return "1".equals(openForMode);
    }

    public void setKeyValue(String key,String value){
        // Reuses the existing map when there is one, so earlier entries stay and a repeated key
        // replaces its old value; for example, setting "a"="1" then "a"="2" leaves {a=2}.
        HashMap<String, String> map = getFields();
        if (map == null){
            // Created only when fields is null, so the first call on a fresh object produces a
            // one-entry map.
            map = new HashMap<>();
        }
        map.put(key,value);
        // Stores the map back; with an existing map this reassigns the same reference, and with a
        // new one it makes the map visible to getFields.
        setFields(map);
    }
    public String getApplicationLogotype() {
        return applicationLogotype;
    }

    public String getApplicationLogotype_dictText() {
        return applicationLogotype_dictText;
    }

    public String getApplicationTemplate() {
        return applicationTemplate;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditStatus_dictText() {
        return auditStatus_dictText;
    }

    public String getAuditTime() {
        return auditTime;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this object.
     */
    public HashMap<String, String> getFields() {
        return fields;
    }

    public String getForcesTeamId() {
        return forcesTeamId;
    }

    public String getForcesTeamName() {
        return forcesTeamName;
    }

    public String getForcesTypeId() {
        return forcesTypeId;
    }

    public String getForcesTypeName() {
        return forcesTypeName;
    }

    public String getId() {
        return id;
    }

    public String getOpenForMode() {
        return openForMode;
    }

    public String getOpenForMode_dictText() {
        return openForMode_dictText;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public void setApplicationLogotype(String applicationLogotype) {
        this.applicationLogotype = applicationLogotype;
    }

    public void setApplicationLogotype_dictText(String applicationLogotype_dictText) {
        this.applicationLogotype_dictText = applicationLogotype_dictText;
    }

    public void setApplicationTemplate(String applicationTemplate) {
        this.applicationTemplate = applicationTemplate;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditStatus_dictText(String auditStatus_dictText) {
        this.auditStatus_dictText = auditStatus_dictText;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    /**
     * Replaces the whole map, dropping entries added earlier through setKeyValue; passing null
     * clears it, and the next setKeyValue then starts a new map.
     */
    public void setFields(HashMap<String, String> fields) {
        this.fields = fields;
    }

    public void setForcesTeamId(String forcesTeamId) {
        this.forcesTeamId = forcesTeamId;
    }

    public void setForcesTeamName(String forcesTeamName) {
        this.forcesTeamName = forcesTeamName;
    }

    public void setForcesTypeId(String forcesTypeId) {
        this.forcesTypeId = forcesTypeId;
    }

    public void setForcesTypeName(String forcesTypeName) {
        this.forcesTypeName = forcesTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpenForMode(String openForMode) {
        this.openForMode = openForMode;
    }

    public void setOpenForMode_dictText(String openForMode_dictText) {
        this.openForMode_dictText = openForMode_dictText;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    @Override
    public String toString() {
        // The fields map is appended through HashMap.toString, so it prints as {a=1, b=2} rather
        // than quoted JSON, or as null when no map is set.
        return "{" +
                "\"forcesTeamName\":\"" + forcesTeamName + '\"' +
                ", \"openForMode_dictText\":\"" + openForMode_dictText + '\"' +
                ", \"policeStation\":\"" + policeStation + '\"' +
                ", \"forcesTeamId\":\"" + forcesTeamId + '\"' +
                ", \"forcesTypeName\":\"" + forcesTypeName + '\"' +
                ", \"id\":\"" + id + '\"' +
                ", \"applyTime\":\"" + applyTime + '\"' +
                ", \"applicationLogotype\":\"" + applicationLogotype + '\"' +
                ", \"forcesTypeId\":\"" + forcesTypeId + '\"' +
                ", \"auditStatus_dictText\":\"" + auditStatus_dictText + '\"' +
                ", \"applicationTemplate\":\"" + applicationTemplate + '\"' +
                ", \"applicationLogotype_dictText\":\"" + applicationLogotype_dictText + '\"' +
                ", \"applyRemark\":\"" + applyRemark + '\"' +
                ", \"auditTime\":\"" + auditTime + '\"' +
                ", \"openForMode\":\"" + openForMode + '\"' +
                ", \"auditStatus\":\"" + auditStatus + '\"' +
                ", \"fields\":" + fields +
                '}';
    }
}
