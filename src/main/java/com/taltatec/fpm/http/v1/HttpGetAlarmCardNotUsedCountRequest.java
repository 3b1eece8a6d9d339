/*
 * Counts card alarms not yet collected. Under isNewAPI() it asks the V2 count endpoint with the
 * card alarm type and the setter-supplied user, community, status and role values, and parses a
 * SjAlarmCountEntity. Otherwise it calls the v1 count with the token pair and parses a
 * GetAlarmExceptNumEntity. Callers get different result types depending on the platform.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptNumEntity;
import com.taltatec.fpm.bean.entity.v2.SjAlarmCountEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取证件未领用的数量
 */
public class HttpGetAlarmCardNotUsedCountRequest extends BaseHttpRequest {
    private final String tokenType;
    private final String accessToken;
    /**
     * These four fields are read only on the V2 branch and stay null unless their setters run
     * before execute.
     */
    private String userId;
    private String commId;
    private String optStatus;
    private String roleCode;

    public HttpGetAlarmCardNotUsedCountRequest(String tokenType, String accessToken, OnHttpRequestListener listener) {
        super(listener);
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setCommId(String commId) {
        this.commId = commId;
    }
    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }
    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }


    @Override
    protected RequestCall getRequestCall() {
        if (isNewAPI()) {
            return HttpRequest.getAlarmCountV2(HttpRequest.AlarmType.card, accessToken, userId, commId, optStatus, roleCode);
        }
        // The v1 call uses only the token pair; tokenType is not sent to V2.
        return HttpRequest.getAlarmAlarmOfExceptCardNum(tokenType, accessToken);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        try {
            if (isNewAPI()) {
                return gson.fromJson(json,new TypeToken<SjAlarmCountEntity>() {}.getType());
            }
            return gson.fromJson(json,new TypeToken<GetAlarmExceptNumEntity>() {}.getType());
       } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
