/*
 * Fetches one page of houses with certface alarms and parses the reply into an SjAlarmHouseEntity.
 * It uses the same getAlarmHouseV2 call as the face and card house requests, but with
 * AlarmType.certface.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmHouseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetAlarmCertFaceHouseRequest extends BaseHttpRequest {
    private String userId, commId, optStatus;
    private final int page;
    private String token, roleCode;

    /**
     * The argument order differs from the face and card house requests: roleCode comes third, and
     * there is no optStatus parameter.
     */
    public HttpGetAlarmCertFaceHouseRequest(String userId, String commId, String roleCode, int page, String token, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.userId = userId;
        this.commId = commId;
        optStatus = optStatus;
        this.page = page;
        this.roleCode = roleCode;
    }

    @Override
    protected RequestCall getRequestCall() {
        // The status slot is sent as a literal empty string, so no status filter reaches the
        // server from this class.
        return HttpRequest.getAlarmHouseV2(HttpRequest.AlarmType.certface, token, userId, commId, "", page, limit, roleCode);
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
