/*
 * Updates a tenant's photo: the token and an SjRentPhotoUpdateEntity go to
 * HttpRequest.getRentPhotoUpdateV2, and the reply is parsed as a plain SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRentPhotoUpdateEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 租客照片更新请求
 */
public class HttpRentPhotoUpdateRequest extends BaseHttpRequest {

    private final String token;
    /**
     * Held by reference, not copied, and read only when getRequestCall runs, so the object must
     * still hold the intended data at that point.
     */
    private SjRentPhotoUpdateEntity entity;

    public HttpRentPhotoUpdateRequest(String token, SjRentPhotoUpdateEntity entity, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.entity = entity;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getRentPhotoUpdateV2(token, entity);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
