/*
 * Requests an alarm count for AlarmType.account, filtered by user, commId, status and role, and
 * parses the reply into an SjAlarmCountEntity. getRequestCall forwards the stored values to
 * HttpRequest.getAlarmCountV2, and onResult converts the response.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmCountEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetAlarmWiFiCountRequest extends BaseHttpRequest {
    private String token,userId,commId,optStatus,roleCode;


    /**
     * The token comes first here, unlike the alarm house and details requests, and no page or
     * limit is taken or sent.
     */
    public HttpGetAlarmWiFiCountRequest(String token,String userId,String commId,String optStatus,String roleCode, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token=token;
        this.userId=userId;
        this.commId=commId;
        this.optStatus=optStatus;
        this.roleCode=roleCode;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAlarmCountV2(HttpRequest.AlarmType.account,token,userId,commId,optStatus,roleCode);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjAlarmCountEntity entity=null;
        try {
            entity=gson.fromJson(result,new TypeToken<SjAlarmCountEntity>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
