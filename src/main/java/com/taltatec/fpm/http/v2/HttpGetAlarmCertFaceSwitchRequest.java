/*
 * Queries the certface alarm switch for one commId and parses the reply into a generic
 * SjResponseEntity. The constructor stores commId and token, getRequestCall passes them to
 * HttpRequest.getCertfaceAlarmSwitch, and onResult converts the response string.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetAlarmCertFaceSwitchRequest extends BaseHttpRequest {
    private String commId, token;

    public HttpGetAlarmCertFaceSwitchRequest(String commId, String token, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.commId = commId;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        // commId comes first and token second, the reverse of the card and face registration
        // switch calls.
        return HttpRequest.getCertfaceAlarmSwitch(commId, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjResponseEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
