/*
 * Asks for a count for a community, role code and user id through HttpRequest.getUnCheckRentCount,
 * and parses the reply into SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetUnCheckRentCountRequest extends BaseHttpRequest {

    private String commId;
    private String roleCode;
    private String userId;
    private final String token;

    /**
     * All three identifiers are kept as Strings and passed on in the order given.
     */
    public HttpGetUnCheckRentCountRequest(String commId, String roleCode, String userId, String token,
        OnHttpRequestListener listener) {
        super(listener);
        this.commId = commId;
        this.roleCode = roleCode;
        this.userId = userId;
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getUnCheckRentCount(commId, roleCode, userId, token);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        // There is no exception handling, so a malformed reply throws from onResult rather than
        // returning null.
        return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
        }.getType());
    }
}
