/*
 * Fetches a page of the house check list through HttpRequest.getHouseCheckListV2, filtered by comm
 * id, user id, keyword and optStatus. The reply is parsed into a SjHouseCheckEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjHouseCheckEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpCheckHouseListRequest extends BaseHttpRequest {
    private String commId;
    private String keyWord;
    private String optStatus;
    private String userId;
    /**
     * limit and page are kept as strings and passed through untouched. The alarm requests, by
     * contrast, take page as an int and use the inherited limit.
     */
    private String limit;
    private String page;
    private String token;

    /**
     * The constructor order, with userId before keyWord and optStatus after page, differs from the
     * field order. Every parameter is a String, so a swap compiles silently.
     */
    public HttpCheckHouseListRequest(String commId, String userId, String keyWord, String limit, String page, String optStatus, String token, OnHttpRequestListener httpRequestListener) {
        super(httpRequestListener);
        this.commId = commId;
        this.userId = userId;
        this.keyWord = keyWord;
        this.limit = limit;
        this.page = page;
        this.optStatus = optStatus;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getHouseCheckListV2(commId, userId, keyWord, limit, page, optStatus, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjHouseCheckEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
