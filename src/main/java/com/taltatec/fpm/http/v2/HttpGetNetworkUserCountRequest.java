/*
 * Asks for the network user count of one house and parses the reply into a generic
 * SjResponseEntity. getRequestCall passes the stored houseId and token to
 * HttpRequest.getNetworkUserCount, and onResult converts the response.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetNetworkUserCountRequest extends BaseHttpRequest {
    private String houseId;

    private final String token;

    public HttpGetNetworkUserCountRequest(String houseId, String token, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.houseId = houseId;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        // houseId goes first and token last, the same order as the network users list request.
        return HttpRequest.getNetworkUserCount(houseId, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjResponseEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
