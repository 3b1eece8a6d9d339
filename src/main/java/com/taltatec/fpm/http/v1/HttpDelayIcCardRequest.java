/*
 * Sends a card number with the token pair to the delay-card call and parses the reply as a
 * JsonEntity. Parsing has no local catch, so a bad body escapes onResult().
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 延迟IC卡（延长时间）
 */
public class HttpDelayIcCardRequest extends BaseHttpRequest {
    private final String cardNum;
    private final String tokenType;
    private final String accessToken;

    public HttpDelayIcCardRequest(String cardNum, String tokenType, String accessToken, OnHttpRequestListener listener) {
        super(listener);
        this.cardNum = cardNum;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }


    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getDelayIcCardListCall(cardNum, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        // A thrown parse error becomes onFailed() under executeAsync(), and a null return under
        // executeSync().
        return gson.fromJson(json,new TypeToken<JsonEntity>() {}.getType());
    }
}
