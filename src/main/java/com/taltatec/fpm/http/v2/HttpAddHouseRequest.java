/*
 * Sends a v2 add-house request. The constructor keeps the house entity and token, getRequestCall
 * hands both to HttpRequest.getHouseAddV2 to build the call, and onResult turns the reply text
 * into a SjResponseEntity. The listener is passed to the base class unchanged.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjHouseAddEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpAddHouseRequest extends BaseHttpRequest {
    private SjHouseAddEntity entity;
    private String token;

    public HttpAddHouseRequest(SjHouseAddEntity entity, String token, OnHttpRequestListener httpRequestListener) {
        super(httpRequestListener);
        this.entity = entity;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getHouseAddV2(entity, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // A reply that is not valid JSON raises JsonSyntaxException, which is printed here,
            // and the method then returns null instead of throwing.
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
