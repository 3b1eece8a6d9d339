/*
 * Requests the alarm records of one house for a month, asking for up to 1000 rows per page, and
 * parses the reply into SjNoticePlayAlarmEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjNoticePlayAlarmEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetNoticePlayAlarmRequest extends BaseHttpRequest {

    private String houseId;
    private String month;
    private int page;
    private final String token;

    public HttpGetNoticePlayAlarmRequest(String houseId, String month, int page, String token,
        OnHttpRequestListener listener) {
        super(listener);

        this.houseId = houseId;
        this.month = month;
        this.page = page;
        this.token = token;
        // This overrides the inherited page size for this request; getRequestCall sends this value
        // as the limit.
        this.limit = 1000;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getNoticePlayAlarm(houseId, month, page, limit, token);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        // There is no try block here, so malformed JSON throws out of onResult instead of
        // returning null as several sibling requests do.
        return gson.fromJson(result, new TypeToken<SjNoticePlayAlarmEntity>() {
        }.getType());
    }
}
