/*
 * Holds one change record as text fields: an id, a team name, a type name, a creation time, and a
 * change type with its display text. Getters and setters copy values in and out, and toString
 * renders them as a JSON-shaped string.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

public class ModifyRecordDto extends BaseDto {

    /**
     * id
     */
    private String id;

    /**
     * 队伍名称
     */
    private String forcesTeamName;

    /**
     * 防护力量类型
     */
    private String forcesTypeName;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 变更类型
     */
    private String changeType;
    /**
     * Display text paired with the changeType code. The underscore keeps this field name identical
     * to the key that toString writes for it. Setting changeType does not touch this field, so the
     * two are set separately.
     */
    private String changeType_dictText;


    public String getChangeType() {
        return changeType;
    }

    public String getChangeType_dictText() {
        return changeType_dictText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getForcesTeamName() {
        return forcesTeamName;
    }

    public String getForcesTypeName() {
        return forcesTypeName;
    }

    public String getId() {
        return id;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setChangeType_dictText(String changeType_dictText) {
        this.changeType_dictText = changeType_dictText;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setForcesTeamName(String forcesTeamName) {
        this.forcesTeamName = forcesTeamName;
    }

    public void setForcesTypeName(String forcesTypeName) {
        this.forcesTypeName = forcesTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Builds the text by concatenation, wrapping every value in quotes. A field that was never set
     * appears as the word null inside quotes, for example "changeType":"null".
     */
    @Override
    public String toString() {
        return "{" +
                "\"id\":\"" + id + "\"," +
                " \"forcesTeamName\":\"" + forcesTeamName + "\"," +
                " \"forcesTypeName\":\"" + forcesTypeName + "\"," +
                " \"createTime\":\"" + createTime + "\"," +
                " \"changeType\":\"" + changeType + "\"," +
                " \"changeType_dictText\":\"" + changeType_dictText + "\"" +
                "}";
    }
}
