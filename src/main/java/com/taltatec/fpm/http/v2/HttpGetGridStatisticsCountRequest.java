/*
 * Fetches grid statistics totals for a time range and user and parses the reply into an
 * SjGridStatisticsCountEntity. Unlike the per-house variant, it takes no keyword and does no
 * paging. getRequestCall forwards the stored values and token, and onResult converts the response
 * string.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjGridStatisticsCountEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetGridStatisticsCountRequest extends BaseHttpRequest {
    private String startTime, endTime, userId;

    private String token;

    public HttpGetGridStatisticsCountRequest(String startTime, String endTime, String userId, String token, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.startTime = startTime;
        this.endTime = endTime;
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        // startTime and endTime are passed exactly as the caller gave them; no format is checked
        // here.
        return HttpRequest.getGridStatisticsCount(startTime, endTime, userId, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjGridStatisticsCountEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjGridStatisticsCountEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
