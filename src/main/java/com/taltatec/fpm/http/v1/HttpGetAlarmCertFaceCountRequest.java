/*
 * Counts certificate-face alarms through the V2 count endpoint only, using community, role, user
 * and token, and parses a SjAlarmCountEntity. Unlike the card count request, it has no isNewAPI()
 * branch.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmCountEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取证件人脸告警的数量
 */
public class HttpGetAlarmCertFaceCountRequest extends BaseHttpRequest {
    private String token;
    private String userId;
    private String commId;
    private String roleCode;

    public HttpGetAlarmCertFaceCountRequest(String commId, String roleCode, String userId, String token, OnHttpRequestListener listener) {
        super(listener);
        this.commId = commId;
        this.roleCode = roleCode;
        this.userId = userId;
        this.token = token;
    }


    @Override
    protected RequestCall getRequestCall() {
        // The status argument is a fixed empty string rather than a field, so callers cannot
        // filter by status.
        return HttpRequest.getAlarmCountV2(HttpRequest.AlarmType.certface, token, userId, commId, "", roleCode);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(json,new TypeToken<SjAlarmCountEntity>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
