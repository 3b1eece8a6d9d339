/*
 * Loads the signed-in user's detail record: getRequestCall sends the stored token through
 * HttpRequest.getUserInfoV2, and onResult parses the reply text into an SjUserInfoEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取用户详细信息
 */
public class HttpGetUserInfoRequest extends BaseHttpRequest {

    private final String token;

    public HttpGetUserInfoRequest(String token, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getUserInfoV2(token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // A malformed body is logged and yields null, and a null result string also makes Gson
            // return null, so a null here covers both a missing reply and a bad one.
            return gson.fromJson(result, new TypeToken<SjUserInfoEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
