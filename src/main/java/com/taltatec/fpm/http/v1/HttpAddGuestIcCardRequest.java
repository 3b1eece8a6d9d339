/*
 * Adds a guest and IC card record. On platform V2 the v1 entity is converted, together with
 * userName and ownerId, into a rent-add entity for the V2 endpoint. Otherwise the v1 entity goes
 * out with tokenType and accessToken. onResult() reads the same platform flag to pick the matching
 * response type.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.ErrorJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentAddResponeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpAddGuestIcCardRequest extends BaseHttpRequest {
    private final GuestAddRequestJsonEntity mRequestJsonEntity;
    private final String tokenType;
    private final String accessToken;
    /**
     * userName and ownerId are read only on the V2 branch, where they are folded into the rent-add
     * entity.
     */
    private String userName;
    private String ownerId;

    public HttpAddGuestIcCardRequest(GuestAddRequestJsonEntity entity, String tokenType, String accessToken, String userName, String ownerId, OnHttpRequestListener listener) {
        super(listener);
        this.userName = userName;
        this.ownerId = ownerId;
        mRequestJsonEntity = entity;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        if (AppConfig.isPlatformV2()) {
            SjRentAddEntity sjRentAddEntity = SjBeanConverter.toSjRentAddEntity(mRequestJsonEntity, userName, ownerId);
            // The V2 call receives only accessToken; tokenType is used solely by the v1 call
            // below.
            return HttpRequest.getAddRentV2(accessToken, sjRentAddEntity);
        }
        return HttpRequest.getGuestAddAndIcCardCall(mRequestJsonEntity, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        try {
            if (AppConfig.isPlatformV2()) {
                // A V2 body is parsed as a rent-add response, and a v1 body as an ErrorJsonEntity
                // status object.
                return gson.fromJson(json, new TypeToken<SjRentAddResponeEntity>() {}.getType());
            } else {
                return gson.fromJson(json, new TypeToken<ErrorJsonEntity>() {}.getType());
            }
        } catch (Exception e) {
            // Any parse exception is swallowed here and null is returned, so the base class
            // reports onSuccess(null) rather than onFailed().
            e.printStackTrace();
        }
        return null;
    }
}
