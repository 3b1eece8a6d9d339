/*
 * Fetches one page of houses with uncollected alarm cards from the v1 call, using curPage and the
 * token pair, and parses a GetAlarmExceptHousesRespone. There is no platform branch.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptHousesRespone;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取告警证件未领用的房屋信息
 */
public class HttpGetAlarmCardNotUsedHouseRequest extends BaseHttpRequest {
    private final String tokenType;
    private final String accessToken;
    private final int curPage;

    public HttpGetAlarmCardNotUsedHouseRequest(String tokenType, String accessToken, int curPage, OnHttpRequestListener listener) {
        super(listener);
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.curPage = curPage;
    }


    @Override
    protected RequestCall getRequestCall() {
        // Page size is not passed; only the page number selects which page comes back.
        return HttpRequest.getAlarmHousesWithExceptCards(curPage, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(json,new TypeToken<GetAlarmExceptHousesRespone>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
