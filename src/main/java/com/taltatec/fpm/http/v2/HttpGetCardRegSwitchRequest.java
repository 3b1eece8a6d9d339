/*
 * Reads the card registration switch for one commId and parses the reply into a generic
 * SjResponseEntity. The token and commId stored by the constructor go to
 * HttpRequest.getCardRegSwitchV2, and onResult converts the response.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetCardRegSwitchRequest extends BaseHttpRequest {
    private final String token;
    private String commId;

    public HttpGetCardRegSwitchRequest(String token, String commId,final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.commId = commId;
    }

    @Override
    protected RequestCall getRequestCall() {
        // token precedes commId here, the reverse of the certface alarm switch call.
        return HttpRequest.getCardRegSwitchV2(token, commId);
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
