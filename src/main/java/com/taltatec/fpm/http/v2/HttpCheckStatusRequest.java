/*
 * Sends a v2 house check status operation for one house. houseId, optStatus and token are passed
 * to HttpRequest.getHouseCheckStatusOptV2, and the reply is parsed into a SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpCheckStatusRequest extends BaseHttpRequest {
    private String houseId;
    private String token;
    private String optStatus;

    /**
     * The values are forwarded in the same order, houseId, optStatus, token, that the constructor
     * receives them.
     */
    public HttpCheckStatusRequest(String houseId, String optStatus, String token, OnHttpRequestListener httpRequestListener) {
        super(httpRequestListener);
        this.houseId = houseId;
        this.optStatus = optStatus;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getHouseCheckStatusOptV2(houseId, optStatus, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // A JsonSyntaxException from malformed reply text is printed and null is returned.
            // Other exception types are not caught here.
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
