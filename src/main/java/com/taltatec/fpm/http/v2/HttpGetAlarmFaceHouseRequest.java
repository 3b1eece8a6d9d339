/*
 * Fetches one page of houses with face alarms and parses the reply into an SjAlarmHouseEntity. The
 * stored query values go through getRequestCall into HttpRequest.getAlarmHouseV2 with
 * AlarmType.face, and onResult converts the response string.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmHouseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetAlarmFaceHouseRequest extends BaseHttpRequest {
    private String userId, commId, optStatus;
    private final int page;
    private String token, roleCode;

    /**
     * The parameter order matches the card house request: userId, commId, optStatus, page, token,
     * roleCode.
     */
    public HttpGetAlarmFaceHouseRequest(String userId, String commId, String optStatus, int page, String token, String roleCode, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.userId = userId;
        this.commId = commId;
        this.optStatus = optStatus;
        this.page = page;
        this.roleCode = roleCode;
    }

    @Override
    protected RequestCall getRequestCall() {
        // Page size is the limit inherited from BaseHttpRequest; only the page number varies per
        // instance.
        return HttpRequest.getAlarmHouseV2(HttpRequest.AlarmType.face, token, userId, commId, optStatus, page, limit, roleCode);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjAlarmHouseEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjAlarmHouseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

}
