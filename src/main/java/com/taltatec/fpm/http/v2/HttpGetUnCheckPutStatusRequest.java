/*
 * Sends a SjUnCheckRentStatusEntity with the token through HttpRequest.getUnCheckPutStatus, and
 * parses the reply into the generic SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentStatusEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetUnCheckPutStatusRequest extends BaseHttpRequest {

    /**
     * The entity is stored by reference, and getRequestCall passes this same object to
     * HttpRequest.getUnCheckPutStatus.
     */
    private SjUnCheckRentStatusEntity entity;
    private String token;

    public HttpGetUnCheckPutStatusRequest(SjUnCheckRentStatusEntity entity, String token,
        OnHttpRequestListener listener) {
        super(listener);
        this.entity = entity;
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getUnCheckPutStatus(entity, token);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // A JsonSyntaxException is printed and mapped to null; other exceptions propagate.
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
