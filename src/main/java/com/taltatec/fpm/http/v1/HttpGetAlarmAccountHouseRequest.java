/*
 * Fetches one page of houses carrying alarm accounts for an id-card value, through the v1
 * alarm-info call with the admin flag and paging. A syntax error in the reply is caught and yields
 * null, reported as onSuccess(null) under executeAsync().
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GetAlarmHouseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取包含告警账户的房屋信息
 */
public class HttpGetAlarmAccountHouseRequest extends BaseHttpRequest {
    private String idCard;
    private boolean isAdminUser;
    private int page;
    /**
     * This private field shadows the inherited limit. The constructor and getRequestCall() use
     * this one, so the base default never applies here.
     */
    private int limit;

    public HttpGetAlarmAccountHouseRequest(String idCard, boolean isAdminUser, int page, int limit, OnHttpRequestListener listener) {
        super(listener);
        this.idCard = idCard;
        this.isAdminUser = isAdminUser;
        this.page = page;
        this.limit = limit;
    }

    @Override
    protected RequestCall getRequestCall() {
        // Paging is passed as given; nothing here checks page or limit for range.
        return HttpRequest.getAlarmInfoCall(idCard, isAdminUser, page, limit);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(json,new TypeToken<GetAlarmHouseEntity>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
