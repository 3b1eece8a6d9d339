/*
 * Holds one application record as strings plus a free-form HashMap of extra key/value fields.
 * isOpenMode reads openForMode as a flag. setKeyValue adds one entry to the map, creating the map
 * on first use and storing it back through setFields. The getter and setter pass the map reference
 * through without copying, so setKeyValue changes any map a caller obtained earlier from
 * getFields. toString prints everything as JSON-shaped text with fields last.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.HashMap;

import base.BaseDto;

public class MineDefenseDetailDto extends BaseDto {
    private String applicationLogotype;
    private String applicationLogotype_dictText;
    private String applicationTemplate;
    private String applyRemark;
    private String applyTime;
    private String auditStatus;
    private String auditStatus_dictText;
    private String auditTime;
    /**
     * Null until setFields or setKeyValue assigns a map; keys and values are arbitrary strings
     * with no schema here.
     */
    private HashMap<String, String> fields;
    private String forcesTeamId;
    private String forcesTeamName;
    private String forcesTypeId;
    private String forcesTypeName;
    private String id;
    private String openForMode;
    private String openForMode_dictText;
    private String policeStation;


    /**
     * Only the exact string "1" means open mode; "0", " 1" or null return false.
     */
    public boolean isOpenMode() {
        return "1".equals(openForMode);
    }

    /**
     * Example: with fields null, setKeyValue("a","x") creates {a=x}. A following
     * setKeyValue("a","y") gives {a=y} in the same map, since a HashMap keeps one value per key.
     * HashMap also accepts a null key or value.
     */
    public void setKeyValue(String key, String value) {
        // This local variable shadows the field, so only the final setFields call attaches a newly
        // created map.
        HashMap<String, String> fields = getFields();
        if (fields == null) {
            fields = new HashMap<>();
        }
        fields.put(key, value);
        // Matters only when the map was just created; for an existing map it reassigns the same
        // reference.
        setFields(fields);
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
     * Returns the live map, or null if none has been set.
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
     * Stores the reference as it is; passing null drops all extra fields until setKeyValue creates
     * a new map.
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


        // fields prints unquoted through HashMap's toString, such as {a=x}, and HashMap does not
        // fix the entry order; every other value is quoted.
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
