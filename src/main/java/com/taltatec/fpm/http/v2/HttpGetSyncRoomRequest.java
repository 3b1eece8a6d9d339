/*
 * Sends a room sync request for one house id and token through HttpRequest.getSyncRoom, and parses
 * the reply into the generic SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetSyncRoomRequest extends BaseHttpRequest {

    private String houseId;
    private final String token;

    /**
     * houseId is not final, but no setter is shown, so it keeps the value given here.
     */
    public HttpGetSyncRoomRequest(String houseId, String token, OnHttpRequestListener listener) {
        super(listener);
        this.houseId = houseId;
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getSyncRoom(houseId, token);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        // Every exception is caught and printed, and the method then returns null.
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
