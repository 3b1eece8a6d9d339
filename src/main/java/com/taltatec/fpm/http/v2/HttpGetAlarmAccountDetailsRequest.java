/*
 * Fetches one page of account alarm details for a house through HttpRequest.getAlarmDetailsV2 with
 * AlarmType.account. The reply is parsed into a SjAlarmDetailsAccountEntity, or null if parsing
 * throws.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsAccountEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetAlarmAccountDetailsRequest extends BaseHttpRequest {
    private String houseId;
    private String commId;
    private String optStatus;
    private int page;
    private String token;

    public HttpGetAlarmAccountDetailsRequest(String houseId, String commId, String optStatus, int page, String token, OnHttpRequestListener httpRequestListener) {
        super(httpRequestListener);
        this.token = token;
        this.houseId = houseId;
        this.commId = commId;
        this.optStatus = optStatus;
        // page is an int passed straight to the call with no lower-bound check.
        this.page = page;
    }

    @Override
    protected RequestCall getRequestCall() {
        // limit is not declared in this class. It is the field inherited from BaseHttpRequest, and
        // this class offers no setter for it, unlike the card details request.
        return HttpRequest.getAlarmDetailsV2(HttpRequest.AlarmType.account, token, houseId, commId, optStatus, page, limit);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjAlarmDetailsAccountEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
