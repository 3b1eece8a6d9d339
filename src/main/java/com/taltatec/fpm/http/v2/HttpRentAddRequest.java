/*
 * Adds a tenant: the token and an SjRentAddEntity carrying the tenant data go to
 * HttpRequest.getAddRentV2. The reply is parsed into an SjRentAddResponeEntity rather than the
 * generic response type used by the status requests.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRentAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentAddResponeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 添加租客请求
 */
public class HttpRentAddRequest extends BaseHttpRequest {

    private final String token;
    /**
     * Held by reference, not copied, so later changes the caller makes to this object are what
     * getRequestCall sees.
     */
    private SjRentAddEntity entity;

    public HttpRentAddRequest(String token, SjRentAddEntity entity,
                              OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.entity = entity;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAddRentV2(token, entity);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjRentAddResponeEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
