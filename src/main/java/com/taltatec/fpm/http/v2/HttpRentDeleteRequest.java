/*
 * Removes a tenant by sending the token and a relation value to HttpRequest.getDeleteRentV2. The
 * reply is then parsed into an SjRentOptResponeEntity, or null if the body is not valid JSON for
 * that type.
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
 * 删除租客请求
 */
public class HttpRentDeleteRequest extends BaseHttpRequest {

    private final String token;
    /**
     * Sent as the second argument after the token; it is not checked for null or empty here.
     */
    private String rela;

    public HttpRentDeleteRequest(String token, String rela, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.rela = rela;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getDeleteRentV2(token, rela);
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
