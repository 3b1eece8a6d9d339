/*
 * Sends id and num with the token pair to the add-room call and parses the reply as an
 * ErrorJsonEntity status object. A malformed body is caught here and yields null, which
 * executeAsync() delivers as onSuccess(null), and executeSync() returns as null.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.ErrorJsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 添加房屋
 */
public class HttpAddRoomRequest extends BaseHttpRequest {
    private final String id;
    private final String num;
    private final String tokenType;
    private final String accessToken;

    public HttpAddRoomRequest(String id, String num, String tokenType, String accessToken, OnHttpRequestListener listener) {
        super(listener);
        this.id = id;
        this.num = num;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }


    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAddRoomCall(id, num, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        try {
            // Every exception type is caught, so nothing from parsing reaches the base class's
            // onFailed() path.
            return gson.fromJson(json,new TypeToken<ErrorJsonEntity>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
