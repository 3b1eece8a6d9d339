/*
 * Fetches a configuration reply through HttpRequest.getCollectRentUserIdCall, using only the
 * access token, and parses it into an SjOtherConfigEntity. The media test flag request uses the
 * same entity type.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjOtherConfigEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetCollectRentUserIDRequest extends BaseHttpRequest {
    private final String token;

    public HttpGetCollectRentUserIDRequest(String token, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        // The token is the only input, so every instance sends the same query.
        return HttpRequest.getCollectRentUserIdCall(token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjOtherConfigEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjOtherConfigEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
