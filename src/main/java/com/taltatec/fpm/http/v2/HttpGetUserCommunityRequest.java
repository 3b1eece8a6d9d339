/*
 * Requests the communities available to a user and parses the reply into an SjCommunityListEntity.
 * The token, user id and role code are fixed at construction. getRequestCall passes them to
 * HttpRequest.getAllCommunityV2, and onResult turns the returned text into the entity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取用户小区新接口
 */
public class HttpGetUserCommunityRequest extends BaseHttpRequest {


    private final String token;
    private final String userId;
    private String roleCode;

    public HttpGetUserCommunityRequest(String token, String userId, String roleCode,
                                       OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.userId = userId;
        this.roleCode = roleCode;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAllCommunityV2(token, userId, roleCode);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // Only JsonSyntaxException is caught and mapped to null; any other runtime exception
            // thrown by Gson leaves this method and reaches the caller.
            return gson.fromJson(result, new TypeToken<SjCommunityListEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
