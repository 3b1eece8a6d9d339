/*
 * Fetches one page of card alarm details through HttpRequest.getAlarmDetailsV2 with AlarmType.card
 * and parses the reply into a SjAlarmDetailsNotUsedEntity. Unlike the account details request, its
 * house id, comm id, optStatus and limit can be changed through setters after construction.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsNotUsedEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetAlarmCardNotUsedDetailsRequest extends BaseHttpRequest {
    private String houseId;
    private String commId;
    private String optStatus;
    private int page;
    private String token;

    public HttpGetAlarmCardNotUsedDetailsRequest(String houseId, String commId, String optStatus, int page, String token, OnHttpRequestListener httpRequestListener) {
        super(httpRequestListener);
        this.houseId = houseId;
        this.commId = commId;
        this.optStatus = optStatus;
        this.page = page;
        this.token = token;
    }

    /**
     * The setters affect the request only if called before getRequestCall builds the call, since
     * the fields are read there.
     */
    public void setCommId(String commId) {
        this.commId = commId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }

    /**
     * Sets the inherited limit field that getRequestCall sends alongside page.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAlarmDetailsV2(HttpRequest.AlarmType.card, token, houseId, commId, optStatus, page, limit);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // Only JsonSyntaxException is caught, and null is returned in that case.
            return gson.fromJson(result, new TypeToken<SjAlarmDetailsNotUsedEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
