/*
 * Asks the server for a user count tied to a house and a month through
 * HttpRequest.getNoticePlayAlarmUserCount, and parses the reply into the generic SjResponseEntity
 * wrapper.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetNoticePlayAlarmUserCountRequest extends BaseHttpRequest {

    private String houseId;
    private String month;
    private final String token;

    /**
     * houseId and month are forwarded unchanged, and the token is fixed for the life of the
     * request.
     */
    public HttpGetNoticePlayAlarmUserCountRequest(String houseId, String month, String token,
        OnHttpRequestListener listener) {
        super(listener);

        this.houseId = houseId;
        this.month = month;
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getNoticePlayAlarmUserCount(houseId, month, token);
    }

    /**
     * Parsing is not wrapped, so a Gson syntax error reaches the caller of onResult rather than
     * becoming null.
     */
    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
        }.getType());
    }

}
