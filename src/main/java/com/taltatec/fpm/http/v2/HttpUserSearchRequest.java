/*
 * Searches users by name, one page at a time. The name, limit, page number and token are passed to
 * HttpRequest.getUserSearchV2, and the reply is parsed into an SjUserEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjUserEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpUserSearchRequest extends BaseHttpRequest {


    private String name;
    private int page;
    private String token;

    public HttpUserSearchRequest(String name, int page, String token,
                                 OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.name = name;
        this.page = page;
        this.token = token;

    }

    @Override
    protected RequestCall getRequestCall() {
        // limit is inherited rather than set in this class, and it goes between name and page;
        // page is an int passed unchanged.
        return HttpRequest.getUserSearchV2(name, limit, page, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjUserEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
