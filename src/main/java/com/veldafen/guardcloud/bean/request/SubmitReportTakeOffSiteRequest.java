/*
 * Keeps a record id and a Gson JsonObject of form values. Entries go in through setKeyValue, which
 * creates the object on first use. getFormData hands it back with id added last, overriding any
 * "id" key put in before.
 */
package com.veldafen.guardcloud.bean.request;

import com.google.gson.JsonObject;

import base.BaseDto;

public class SubmitReportTakeOffSiteRequest extends BaseDto {
    private String id;
    private JsonObject params;

    /**
     * Without params, the returned object is new and not stored. With params, the stored object
     * itself receives id and keeps it.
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
     * The object is created once and stored, so successive calls accumulate keys. A key given
     * twice keeps its latest value.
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
