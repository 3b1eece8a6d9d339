/*
 * Makes the same v1 alarm-info call with the same id-card, admin flag and paging as
 * HttpGetAlarmAccountHouseRequest, and parses the reply into the same GetAlarmHouseEntity. A
 * syntax error yields null.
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
 * 获取告警房屋信息
 */
public class HttpGetAlarmCollectionCountRequest extends BaseHttpRequest {
    private String idCard;
    private boolean isAdminUser;
    private int page;
    /**
     * This private field shadows the inherited limit; the constructor's value is the one sent.
     */
    private int limit;

    public HttpGetAlarmCollectionCountRequest(String idCard, boolean isAdminUser, int page, int limit, OnHttpRequestListener listener) {
        super(listener);
        this.idCard = idCard;
        this.isAdminUser = isAdminUser;
        this.page = page;
        this.limit = limit;
    }

    @Override
    protected RequestCall getRequestCall() {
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
