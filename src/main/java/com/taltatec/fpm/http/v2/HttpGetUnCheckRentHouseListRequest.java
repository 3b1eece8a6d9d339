/*
 * Pages through houses for a community, role code and user id through
 * HttpRequest.getUnCheckRentHouseList, using the inherited limit as the page size, and parses the
 * reply into SjUnCheckRentHouseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentHouseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetUnCheckRentHouseListRequest extends BaseHttpRequest {

    private String commId;
    private String roleCode;
    private String userId;
    private int page;
    private final String token;

    public HttpGetUnCheckRentHouseListRequest(String commId, String roleCode, String userId,
        int page, String token, OnHttpRequestListener listener) {
        super(listener);
        this.commId = commId;
        this.roleCode = roleCode;
        this.userId = userId;
        this.page = page;
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        // The page and limit are passed as numbers, not turned into text as the community list
        // requests do.
        return HttpRequest.getUnCheckRentHouseList(commId, roleCode, userId, page, limit, token);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        // Unlike most requests here, parsing is not wrapped, so a JsonSyntaxException escapes
        // onResult.
        return gson.fromJson(result, new TypeToken<SjUnCheckRentHouseEntity>() {
        }.getType());
    }
}
