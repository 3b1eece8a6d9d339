/*
 * Builds a v2 add-user request. The constructor fills in and normalizes the user inside the given
 * SjUserAddEntity before storing it. getRequestCall passes the entity and token to
 * HttpRequest.getUserAddV2, and onResult parses the reply into a SjResponseEntity, or returns null
 * on malformed JSON.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserAddEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.utils.SystemUtils;

public class HttpAddUserRequest extends BaseHttpRequest {
    private SjUserAddEntity entity;
    private String token;

    public HttpAddUserRequest(SjUserAddEntity entity, String token, OnHttpRequestListener httpRequestListener) {
        super(httpRequestListener);
        this.entity = entity;
        this.token = token;
        // The user object is changed in place, so the caller's entity also ends up with status
        // "1", the default cert type and the dates as returned by formatDateForCommit. Both entity
        // and getUser() must be non-null, or this throws NullPointerException.
        this.entity.getUser().setStatus("1");
        this.entity.getUser().setCerttype(DataMaps.DEFAULT_CERTTYPE);
        this.entity.getUser().setBirthday(SystemUtils.formatDateForCommit(entity.getUser().getBirthday()));
        this.entity.getUser().setExpired_time(SystemUtils.formatDateForCommit(entity.getUser().getExpired_time()));
        this.entity.getUser().setEffected_time(SystemUtils.formatDateForCommit(entity.getUser().getEffected_time()));
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getUserAddV2(entity, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
