/*
 * Gathers the values for submitting a defense application: record and template ids, the forces
 * type, team and person, a map of form fields, and a flag for changing an existing defense. Values
 * are stored and returned as given. setFields keeps the caller's map by reference, so later
 * changes the caller makes to it show up here too.
 */
package com.veldafen.guardcloud.bean.query;

import java.io.Serializable;
import java.util.HashMap;

import base.BaseDto;

/**
 * Java serialization of this object needs every field to be serializable, and the HashMap and
 * String fields are.
 */
public class SubmitApplyDefenseQuery extends BaseDto implements Serializable {

    private HashMap<String,String> fields;
    private String forcesPersonId;
    private String forcesTeamId;
    private String forcesTeamName;
    private String forcesTypeId;
    private String id;
    /**
     * Defaults to false. Its bean accessors are isChangeDefense and setChangeDefense, so tools
     * that read bean properties see the name changeDefense, while the field and toString use
     * isChangeDefense.
     */
    private boolean isChangeDefense = false;
    private String templateId;

    public HashMap<String,String> getFields() {
        return this.fields;
    }

    public String getForcesPersonId() {
        return this.forcesPersonId;
    }

    public String getForcesTeamId() {
        return this.forcesTeamId;
    }

    public String getForcesTeamName() {
        return this.forcesTeamName;
    }

    public String getForcesTypeId() {
        return this.forcesTypeId;
    }

    public String getId() {
        return this.id;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public boolean isChangeDefense() {
        return this.isChangeDefense;
    }

    public void setChangeDefense(boolean isChangeDefense) {
        this.isChangeDefense = isChangeDefense;
    }

    public void setFields(HashMap<String,String> fields) {
        this.fields = fields;
    }

    public void setForcesPersonId(String forcesPersonId) {
        this.forcesPersonId = forcesPersonId;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * The map is inserted through HashMap.toString, which gives {key=value} pairs in hash order
     * rather than quoted JSON. isChangeDefense prints as a bare true or false.
     */
    public String toString() {
        return "{\"id\":\"" + this.id + '\"' + ", \"forcesTypeId\":\"" + this.forcesTypeId + '\"' + ", \"forcesTeamId\":\"" + this.forcesTeamId + '\"' + ", \"templateId\":\"" + this.templateId + '\"' + ", \"fields\":" + this.fields + ", \"isChangeDefense\":" + this.isChangeDefense + ", \"forcesPersonId\":\"" + this.forcesPersonId + '\"' + '}';
    }
}
