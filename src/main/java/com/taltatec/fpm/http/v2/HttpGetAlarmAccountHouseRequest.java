/*
 * Fetches one page of the account alarm house list via HttpRequest.getAlarmHouseV2 using
 * AlarmType.account. It is filtered by user id, comm id, optStatus and roleCode, and the reply is
 * parsed into a SjAlarmHouseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmHouseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetAlarmAccountHouseRequest extends BaseHttpRequest {
    private String userId;
    private String commId;
    private String optStatus;
    private int page;
    private String token;
    private String roleCode;

    public HttpGetAlarmAccountHouseRequest(String userId, String commId, String optStatus, int page, String token, String roleCode, OnHttpRequestListener httpRequestListener) {
        super(httpRequestListener);
        this.userId = userId;
        this.commId = commId;
        this.optStatus = optStatus;
        this.page = page;
        this.token = token;
        this.roleCode = roleCode;
    }

    @Override
    protected RequestCall getRequestCall() {
        // limit is the field inherited from BaseHttpRequest and is sent alongside page. roleCode
        // is the last argument here, matching its place just before the listener in the
        // constructor.
        return HttpRequest.getAlarmHouseV2(HttpRequest.AlarmType.account, token, userId, commId, optStatus, page, limit, roleCode);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // Any exception while parsing is printed and yields null.
            return gson.fromJson(result, new TypeToken<SjAlarmHouseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
