/*
 * Requests one page of face alarm details for a house, filtered by commId and optStatus, and
 * parses the reply into an SjAlarmDetailsEntity. The stored values flow through getRequestCall
 * into HttpRequest.getAlarmDetailsV2, and onResult converts the response.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetAlarmFaceDetailsRequest extends BaseHttpRequest {
    private String houseId, optStatus, accessToken, commId;
    private int curPage;

    /**
     * The constructor takes optStatus before commId, but getRequestCall passes commId before
     * optStatus, so keep the two orders apart when editing either one.
     */
    public HttpGetAlarmFaceDetailsRequest(String houseId, String optStatus, String commId, int curPage, String accessToken, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.houseId = houseId;
        this.optStatus = optStatus;
        this.accessToken = accessToken;
        this.commId = commId;
        this.curPage = curPage;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAlarmDetailsV2(HttpRequest.AlarmType.face, accessToken, houseId, commId, optStatus, curPage, limit);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjAlarmDetailsEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjAlarmDetailsEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
