/*
 * Saves edits to a tenant record: an SjRentUpdateRelaEntity and the token are passed to
 * HttpRequest.getRentUpdateV2. The answer is parsed into its own SjRentUpdateResponeEntity type.
 * Each instance carries one update, and the entity is read, not copied, when the call is built.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRentUpdateRelaEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentUpdateResponeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 租客信息更新请求
 */
public class HttpRentUpdateRequest extends BaseHttpRequest {

    private final String token;
    private SjRentUpdateRelaEntity entity;

    public HttpRentUpdateRequest(String token, SjRentUpdateRelaEntity entity,
                                 OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.entity = entity;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getRentUpdateV2(token, entity);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjRentUpdateResponeEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
