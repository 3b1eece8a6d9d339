/*
 * Collects values for adding a defense team: team and forces-type ids and names, a record id, and
 * a Gson JsonObject of extra form values. setKeyValue builds that object one key at a time.
 * getFormData returns it with the three ids written last, so those ids win over the same keys
 * added through setKeyValue. The two name fields are left out of getFormData and toString.
 */
package com.veldafen.guardcloud.bean.request;

import com.google.gson.JsonObject;

import com.google.gson.annotations.Expose;
import base.BaseDto;

public class AddDefenseTeamRequest extends BaseDto {

    private String forcesTeamId;

    /**
     * When Gson is built with excludeFieldsWithoutExposeAnnotation, this annotation keeps the
     * field out of both serialization and deserialization. Without that setting Gson ignores it.
     */
    @Expose(deserialize = false, serialize = false)
    private String forcesTeamName;

    private String forcesTypeId;

    @Expose(deserialize = false, serialize = false)
    private String forcesTypeName;
    private String id;
    private JsonObject params;

    /**
     * When params is null, the new object is returned but not stored. Otherwise the stored object
     * is changed in place, so getParams and toString show the ids afterwards. Example:
     * setKeyValue("id","a") then setId("b") yields id "b", because addProperty replaces an
     * existing key.
     */
    public JsonObject getFormData() {
        JsonObject params = getParams();
        if (params == null) {
            params = new JsonObject();
        }

        params.addProperty("forcesTeamId", this.forcesTeamId);
        params.addProperty("forcesTypeId", this.forcesTypeId);
        params.addProperty("id", this.id);

        return params;
    }

    /**
     * Creates params on first use and stores it, so later calls add to the same object. A repeated
     * key replaces the earlier value.
     */
    public void setKeyValue(String key, String value) {
        JsonObject params = getParams();
        if (params == null) {
            params = new JsonObject();
        }

        params.addProperty(key, value);
        setParams(params);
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

    public String getForcesTypeName() {
        return this.forcesTypeName;
    }

    public String getId() {
        return this.id;
    }

    public JsonObject getParams() {
        return this.params;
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

    public void setParams(JsonObject params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "{\"id\":\"" + this.id + '\"' + ", \"forcesTeamId\":\"" + this.forcesTeamId + '\"' + ", \"forcesTypeId\":\"" + this.forcesTypeId + '\"' + ", \"params\":" + this.params + '}';
    }
}
