/*
 * Fetches per-house grid statistics for a time range, user and keyword, one page at a time, and
 * parses the reply into an SjGridHouseStatisticsCountEntity. getRequestCall forwards the stored
 * values to HttpRequest.getGridHouseStatisticsCount, and onResult converts the response.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjGridHouseStatisticsCountEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetGridHouseStatisticsCountRequest extends BaseHttpRequest {
    private String startTime, endTime, userId, keyword;
    private int page;

    private String token;

    public HttpGetGridHouseStatisticsCountRequest(String startTime, String endTime, String userId, String keyword, int page, String token, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.startTime = startTime;
        this.endTime = endTime;
        this.userId = userId;
        this.keyword = keyword;
        this.page = page;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        // Page size is the literal 100 rather than the inherited limit, so each page asks for up
        // to 100 rows whatever limit holds.
        return HttpRequest.getGridHouseStatisticsCount(startTime, endTime, userId, keyword, page, 100, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjGridHouseStatisticsCountEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjGridHouseStatisticsCountEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
