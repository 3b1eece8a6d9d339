/*
 * Reads the face registration switch for one commId and parses the reply into a generic
 * SjResponseEntity. It passes token and commId to HttpRequest.getFaceRegSwitchV2, and onResult
 * converts the response.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetFaceRegSwitchRequest extends BaseHttpRequest {
    private final String token;
    private String commId;

    public HttpGetFaceRegSwitchRequest(String token, String commId,final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.commId = commId;
    }

    @Override
    protected RequestCall getRequestCall() {
        // Same argument order as the card registration switch: token first, then commId.
        return HttpRequest.getFaceRegSwitchV2(token, commId);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjResponseEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
