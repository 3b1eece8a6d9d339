/*
 * Sends a room id with the token pair to the delete-room call and parses the reply as a
 * JsonEntity. Only syntax errors are caught locally and turned into null, which executeAsync()
 * reports as onSuccess(null).
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 删除房屋
 */
public class HttpDeleteRoomRequest extends BaseHttpRequest {
    private final String roomId;
    private final String tokenType;
    private final String accessToken;

    public HttpDeleteRoomRequest(String roomId, String tokenType, String accessToken, OnHttpRequestListener listener) {
        super(listener);
        this.roomId = roomId;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }


    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getDeleteRoomCall(roomId, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(json,new TypeToken<JsonEntity>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
