/*
 * Requests visitor statistics described by a GuestCountRequestEntity and parses the reply into a
 * GuestCountJsonEntity. The entity and the token pair are held from construction and read when
 * getRequestCall builds the call.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GuestCountJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestCountRequestEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 访客统计
 */
public class HttpGetGuestStatisticRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;

    /**
     * Held by reference, so edits to it before getRequestCall runs are part of the request.
     */
    private final GuestCountRequestEntity mRequestEntity;

    public HttpGetGuestStatisticRequest(GuestCountRequestEntity requestEntity, String tokenType,
                                        String accessToken, OnHttpRequestListener listener) {
        super(listener);

        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.mRequestEntity = requestEntity;
    }


    @Override
    protected RequestCall getRequestCall() {

        return HttpRequest.getGuestStatisticCall(mRequestEntity, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        Gson gson = new Gson();
        // Any exception during parsing is logged and the result becomes null.
        try {

            return gson.fromJson(string, new TypeToken<GuestCountJsonEntity>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
