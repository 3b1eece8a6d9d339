/*
 * Calls HttpRequest.getCiryDirectName with a commId, user id, role code and token, and parses the
 * reply into a generic SjResponseEntity. The constructor only stores the values; the call is built
 * in getRequestCall, and onResult converts the response string.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetCityDirectRequest extends BaseHttpRequest {
    private String commId;
    private final String token;
    private final String userId;
    private String roleCode;

    /**
     * The constructor takes userId before roleCode, but getRequestCall passes roleCode before
     * userId, so reordering either side while editing would send the values in the wrong slots.
     */
    public HttpGetCityDirectRequest(String commId, String userId, String roleCode, String token, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.commId=commId;
        this.token = token;
        this.userId=userId;
        this.roleCode=roleCode;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getCiryDirectName(commId,roleCode,userId,token);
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
