/*
 * Extends a tenant card's validity: the relation id and the new end date are sent with the token
 * via HttpRequest.getCardDelayV2. The reply is parsed into an SjRentOptResponeEntity, the same
 * type the delete request uses.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRentOptResponeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 租客卡延期请求
 */
public class HttpRentDelayRequest extends BaseHttpRequest {

    private final String token;
    private String relaId;
    /**
     * A String sent as-is; no date format is checked in this class, so the caller must supply the
     * form the server expects.
     */
    private String newEndDate;

    public HttpRentDelayRequest(String token, String relaId, String newEndDate, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.relaId = relaId;
        this.newEndDate = newEndDate;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getCardDelayV2(token, relaId, newEndDate);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjRentOptResponeEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
