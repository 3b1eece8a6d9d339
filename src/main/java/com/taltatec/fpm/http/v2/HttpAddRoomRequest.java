/*
 * Sends a v2 add-room request. The SjRoomAddEntity and token given to the constructor go to
 * HttpRequest.getRoomAddV2 when the call is built, and the reply text is parsed into a
 * SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjRoomAddEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpAddRoomRequest extends BaseHttpRequest {
    private SjRoomAddEntity entity;
    private HttpRequest.AlarmType alarmType;
    private int optStatus;
    private String token;
    private int id;

    public HttpAddRoomRequest(SjRoomAddEntity entity, String token, OnHttpRequestListener httpRequestListener) {
        super(httpRequestListener);
        this.entity = entity;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getRoomAddV2(entity, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // Only JsonSyntaxException is caught. Malformed reply text is printed and gives a null
            // result, while any other exception type leaves this method.
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
