/*
 * Pairs a record id with a Gson JsonObject of form values. setKeyValue fills the object key by
 * key, and getFormData returns it with id written last, so the id field wins over an "id" key set
 * earlier.
 */
package com.veldafen.guardcloud.bean.request;

import com.google.gson.JsonObject;

import base.BaseDto;

public class SubmitMineUavRequest extends BaseDto {
    private String id;
    private JsonObject params;

    /**
     * When params is null, a fresh object carrying only id is returned and not kept. Otherwise the
     * stored params gains the id in place, which getParams and toString then show.
     */
    public JsonObject getFormData() {
        JsonObject params = getParams();
        if (params == null) {
            params = new JsonObject();
        }
        params.addProperty("id", this.id);
        return params;
    }

    /**
     * Creates and stores params on the first call so later keys gather in one object. Setting a
     * key again replaces its value.
     */
    public void setKeyValue(String key, String value) {
        JsonObject params = getParams();
        if (params == null) {
            params = new JsonObject();
        }
        params.addProperty(key, value);
        setParams(params);
    }

    public String getId() {
        return this.id;
    }

    public JsonObject getParams() {
        return this.params;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "{\"id\":\"" + this.id + '\"' + ", \"params\":" + this.params + '}';
    }
}
