/*
 * Sets the handling status of one alarm. The alarm category, the alarm id and the new status code
 * are stored together with the token. They are passed to HttpRequest.getAlarmOptStatusV2, and the
 * server's reply is parsed into an SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpPutAlarmStatusRequest extends BaseHttpRequest {

    private HttpRequest.AlarmType alarmType;
    private int id;
    /**
     * Kept as an int and handed over unchanged; this class does not check its range or its
     * meaning.
     */
    private int optStatus;
    private String token;

    public HttpPutAlarmStatusRequest(HttpRequest.AlarmType alarmType, int id, int optStatus, String token,
                                     OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.alarmType = alarmType;
        this.id = id;
        this.optStatus = optStatus;
        this.token = token;
    }


    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAlarmOptStatusV2(alarmType, id, optStatus, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
