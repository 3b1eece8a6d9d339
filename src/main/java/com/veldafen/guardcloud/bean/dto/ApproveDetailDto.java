/*
 * Holds one approval detail record as plain String fields plus a String-to-String map of extra
 * fields, with getters, setters and a JSON-style toString. Each raw field and its _dictText
 * partner are set separately, and nothing here derives one from the other. isApplyTemplate reads
 * only applicationLogotype. setKeyValue is the one method that builds up state: it creates the map
 * on first use and then keeps adding to the same map, which getFields hands out by reference.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.HashMap;

import base.BaseDto;

/**
 * Every field except fields is a String, and all start as null, so each getter returns null until
 * its setter runs.
 */
public class ApproveDetailDto extends BaseDto {

    private String forcesTeamName;
    /**
     * Fields ending in _dictText sit beside a raw field with the same stem, such as auditType and
     * auditType_dictText, and neither value is ever copied into the other.
     */
    private String auditType;
    private String openForMode_dictText;
    private String policeStation_dictText;
    private String policeStation;
    private String forcesTeamId;
    private String forcesTypeName;
    private String id;
    private String certNoDesen;
    private String applyTime;
    private String applicationLogotype;
    private String phoneDesen;
    private String forcesTypeId;
    private String auditStatus_dictText;
    private String applicationTemplate;
    private String auditType_dictText;
    private String applicationLogotype_dictText;
    private String applyRemark;
    private String auditTime;
    private String openForMode;
    private String nameDesen;
    private String auditStatus;
    /**
     * Starts null. setKeyValue creates it on demand, and setFields can replace it or reset it to
     * null, after which the next setKeyValue starts a new empty map.
     */
    private HashMap<String, String> fields;

    // An applicationLogotype of "1" marks a template application
    public boolean isApplyTemplate(){
        // The constant is the receiver of equals, so a null applicationLogotype gives false
        // instead of throwing; " 1" and "01" also give false.
        return "1".equals(applicationLogotype);
    }

    /**
     * Reads the map through getFields, creates an empty HashMap only when it is null, adds the
     * pair and stores the map back. Example: on a new object, setKeyValue("a", "1") then
     * setKeyValue("a", "2") leaves {a=2}, because a repeated key replaces the earlier value.
     */
    public void setKeyValue(String key, String value){
        HashMap<String, String> fields = getFields();
        if (fields == null) {
            fields = new HashMap<>();
        }
        fields.put(key, value);
        // Matters only for a newly created map; when the map already existed, this stores the same
        // reference again.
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

    public String getAuditType() {
        return auditType;
    }

    public String getAuditType_dictText() {
        return auditType_dictText;
    }

    public String getCertNoDesen() {
        return certNoDesen;
    }

    /**
     * Returns the live map, not a copy, so changes made through it appear in this object and in
     * toString.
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

    public String getNameDesen() {
        return nameDesen;
    }

    public String getOpenForMode() {
        return openForMode;
    }

    public String getOpenForMode_dictText() {
        return openForMode_dictText;
    }

    public String getPhoneDesen() {
        return phoneDesen;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public String getPoliceStation_dictText() {
        return policeStation_dictText;
    }

    /**
     * Changes what isApplyTemplate returns; only the exact value "1" makes it true.
     */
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

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public void setAuditType_dictText(String auditType_dictText) {
        this.auditType_dictText = auditType_dictText;
    }

    public void setCertNoDesen(String certNoDesen) {
        this.certNoDesen = certNoDesen;
    }

    /**
     * Keeps the given reference, so later setKeyValue calls write into the caller's map.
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

    public void setNameDesen(String nameDesen) {
        this.nameDesen = nameDesen;
    }

    public void setOpenForMode(String openForMode) {
        this.openForMode = openForMode;
    }

    public void setOpenForMode_dictText(String openForMode_dictText) {
        this.openForMode_dictText = openForMode_dictText;
    }

    public void setPhoneDesen(String phoneDesen) {
        this.phoneDesen = phoneDesen;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public void setPoliceStation_dictText(String policeStation_dictText) {
        this.policeStation_dictText = policeStation_dictText;
    }

    @Override
    public String toString() {
        // Joins the fields by concatenation and wraps each String value in double quotes with no
        // escaping, so a null prints as "null". fields is left unquoted and goes through
        // HashMap.toString, giving {key=value} or null. Example: with only id set to "7", the text
        // starts {"fields":null, "forcesTeamName":"null" and later holds "id":"7".
        return "{" +
                "\"fields\":" + fields +
                ", \"forcesTeamName\":\"" + forcesTeamName + '\"' + "," +
                " \"auditType\":\"" + auditType + '\"' + "," +
                " \"openForMode_dictText\":\"" + openForMode_dictText + '\"' + "," +
                " \"policeStation_dictText\":\"" + policeStation_dictText + '\"' + "," +
                " \"policeStation\":\"" + policeStation + '\"' + "," +
                " \"forcesTeamId\":\"" + forcesTeamId + '\"' + "," +
                " \"forcesTypeName\":\"" + forcesTypeName + '\"' + "," +
                " \"id\":\"" + id + '\"' + "," +
                " \"certNoDesen\":\"" + certNoDesen + '\"' + "," +
                " \"applyTime\":\"" + applyTime + '\"' + "," +
                " \"applicationLogotype\":\"" + applicationLogotype + '\"' + "," +
                " \"phoneDesen\":\"" + phoneDesen + '\"' + "," +
                " \"forcesTypeId\":\"" + forcesTypeId + '\"' + "," +
                " \"auditStatus_dictText\":\"" + auditStatus_dictText + '\"' + "," +
                " \"applicationTemplate\":\"" + applicationTemplate + '\"' + "," +
                " \"auditType_dictText\":\"" + auditType_dictText + '\"' + "," +
                " \"applicationLogotype_dictText\":\"" + applicationLogotype_dictText + '\"' + "," +
                " \"applyRemark\":\"" + applyRemark + '\"' + "," +
                " \"auditTime\":\"" + auditTime + '\"' + "," +
                " \"openForMode\":\"" + openForMode + '\"' + "," +
                " \"nameDesen\":\"" + nameDesen + '\"' + "," +
                " \"auditStatus\":\"" + auditStatus + '\"' +
                '}';
    }
}
