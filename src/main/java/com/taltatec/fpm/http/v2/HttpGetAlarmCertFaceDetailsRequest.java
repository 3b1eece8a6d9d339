/*
 * Requests one page of certface alarm details for a single house and parses the reply into an
 * SjAlarmCertFaceDetailsEntity. getRequestCall builds the call from the stored house id, page and
 * token, and onResult converts the response string.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmCertFaceDetailsEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetAlarmCertFaceDetailsRequest extends BaseHttpRequest {
    private String houseId, accessToken;
    private int curPage;

    public HttpGetAlarmCertFaceDetailsRequest(String houseId, int curPage, String accessToken, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.houseId = houseId;
        this.accessToken = accessToken;
        this.curPage = curPage;
    }

    @Override
    protected RequestCall getRequestCall() {
        // The commId and optStatus slots are sent as empty strings, so only the house id and page
        // narrow the result; page size is the limit inherited from BaseHttpRequest.
        return HttpRequest.getAlarmDetailsV2(HttpRequest.AlarmType.certface, accessToken, houseId, "", "", curPage, limit);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjAlarmCertFaceDetailsEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjAlarmCertFaceDetailsEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
