/*
 * Fetches the messages for unregistered Kaer devices using a token, and parses the response text
 * into an SjOtherConfigEntity. getRequestCall builds the call from the stored token, and onResult
 * deserializes whatever text comes back.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjOtherConfigEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取未注册卡尔设备消息
 */
public class HttpGetUnregisterKaerMessageRequest extends BaseHttpRequest {

    private final String token;

    public HttpGetUnregisterKaerMessageRequest(String token, OnHttpRequestListener
            onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getUnregisterKaerMessage(token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // Any exception from parsing, not just malformed JSON, is printed and turned into a
            // null result, so callers must treat null as a failed parse.
            return gson.fromJson(result, new TypeToken<SjOtherConfigEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
