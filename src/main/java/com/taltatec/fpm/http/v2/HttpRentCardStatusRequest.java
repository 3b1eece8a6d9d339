/*
 * Switches a tenant's door-lock card on or off. The token, a lock status string and the relation
 * id are passed to HttpRequest.getRentCardStatusV2, and the reply is parsed into an
 * SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 租客门锁开关卡请求
 */
public class HttpRentCardStatusRequest extends BaseHttpRequest {

    private final String token;
    /**
     * Sent as text exactly as given; no set of allowed values is checked in this class.
     */
    private String lockStatus;
    private String relaId;
    private SjResponseEntity entity;

    public HttpRentCardStatusRequest(String token, String lockStatus, String relaId, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.lockStatus = lockStatus;
        this.relaId = relaId;
        this.entity = entity;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getRentCardStatusV2(token, lockStatus, relaId);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // Every exception raised during parsing is caught, so a bad body never escapes this
            // method; it yields null instead.
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
