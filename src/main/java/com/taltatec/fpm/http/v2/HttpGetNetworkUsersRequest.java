/*
 * Lists network users for one house, filtered by a keyword, and parses the reply into an
 * SjGetNetworkResponeEntity. The constructor stores houseId, keyWord and token, getRequestCall
 * passes them to HttpRequest.getNetworkUsers, and onResult converts the response string.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjGetNetworkResponeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetNetworkUsersRequest extends BaseHttpRequest {
    private String houseId, keyWord;

    private final String token;

    public HttpGetNetworkUsersRequest(String houseId, String keyWord, String token, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.houseId = houseId;
        this.keyWord = keyWord;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        // No page number or page size is sent, unlike the alarm list requests.
        return HttpRequest.getNetworkUsers(houseId, keyWord, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjGetNetworkResponeEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjGetNetworkResponeEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
