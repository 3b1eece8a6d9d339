/*
 * Fetches one page of houses that have card-type alarms and parses the reply into an
 * SjAlarmHouseEntity. The constructor stores the query values, and getRequestCall passes them to
 * HttpRequest.getAlarmHouseV2 with AlarmType.card. onResult then turns the response string into
 * the entity for the base class, which holds the listener.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmHouseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetAlarmCardNotUsedHouseRequest extends BaseHttpRequest {
    private String userId, commId, optStatus;
    private final int page;
    private String token, roleCode;

    public HttpGetAlarmCardNotUsedHouseRequest(String userId, String commId, String optStatus, int page, String token, String roleCode, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.userId = userId;
        this.commId = commId;
        this.optStatus = optStatus;
        // page is final, so asking for another page means building a new request object.
        this.page = page;
        this.token = token;
        this.roleCode = roleCode;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAlarmHouseV2(HttpRequest.AlarmType.card, token, userId, commId, optStatus, page, limit, roleCode);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjAlarmHouseEntity entity = null;
        try {
            // The anonymous TypeToken subclass captures the entity type; for a non-generic class
            // this is the same as passing the class itself.
            entity = gson.fromJson(result, new TypeToken<SjAlarmHouseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
