/*
 * Wraps a record id and a Gson JsonObject of form values. setKeyValue adds entries one at a time,
 * creating and storing the object on first use. getFormData returns it with id added last, so the
 * id field overrides any "id" key added earlier.
 */
package com.veldafen.guardcloud.bean.request;

import com.google.gson.JsonObject;

import base.BaseDto;

public class SubmitFlightCertificateRequest extends BaseDto {
    private String id;
    private JsonObject params;

    /**
     * With no params, the new object is returned but not stored. Otherwise the stored object is
     * changed in place and keeps the id afterwards.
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
     * The first call creates params and stores it, and later calls add to it. A repeated key
     * replaces its earlier value.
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
