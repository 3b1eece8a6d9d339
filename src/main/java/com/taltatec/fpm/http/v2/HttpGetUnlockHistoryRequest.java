/*
 * Queries lock-opening history for a community and user between a start time and an end time,
 * optionally filtered by keyword, through HttpRequest.getOpenLockHistoryV2. The reply is parsed
 * into SjOpenLockHistoryEntity. Every parameter, including page and limit, is taken as a String
 * and passed through unchanged.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjOpenLockHistoryEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetUnlockHistoryRequest extends BaseHttpRequest {

    private String commId;
    private String userId;
    private String startTime;
    private String endTime;
    private String keyWord;
    private String page;
    /**
     * This String field named limit hides the inherited limit inside this class, so the caller's
     * value is the one sent, not the inherited field.
     */
    private String limit;
    private String token;

    /**
     * The page and limit arrive as text, so a caller passes "1" and "20" rather than numbers, and
     * no parsing or range check is done here.
     */
    public HttpGetUnlockHistoryRequest(String commId, String userId, String startTime,
        String endTime, String keyWord, String page, String limit, String token,
        OnHttpRequestListener listener) {
        super(listener);
        this.commId = commId;
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.keyWord = keyWord;
        this.page = page;
        this.limit = limit;
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getOpenLockHistoryV2(commId, userId, startTime, endTime, keyWord,
            page, limit, token);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjOpenLockHistoryEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
