/*
 * Reads the app media test flag using only the access token and parses the reply into an
 * SjOtherConfigEntity, the same type the collect-rent user id request returns.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjOtherConfigEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetMediaTestFlagRequest extends BaseHttpRequest {
    private final String token;

    public HttpGetMediaTestFlagRequest(String token, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        // The token is the sole input, so every instance of this class sends the same query.
        return HttpRequest.getAppMediaTestFlag(token);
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
