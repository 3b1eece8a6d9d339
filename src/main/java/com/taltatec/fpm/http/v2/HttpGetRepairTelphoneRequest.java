/*
 * Fetches a configuration entry through HttpRequest.getRepairCall, with only the token as input,
 * and parses it into SjOtherConfigEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjOtherConfigEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetRepairTelphoneRequest extends BaseHttpRequest {

    private final String token;

    public HttpGetRepairTelphoneRequest(String token, OnHttpRequestListener listener) {
        super(listener);
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getRepairCall(token);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        // Any exception while parsing is printed and gives null, the same fallback that
        // HttpGetParseUrlRequest and HttpGetParseAccountPasswordRequest use.
        try {
            return gson.fromJson(result, new TypeToken<SjOtherConfigEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
