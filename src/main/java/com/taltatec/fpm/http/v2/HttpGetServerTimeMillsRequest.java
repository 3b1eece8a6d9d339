/*
 * Asks the server for its current time in milliseconds and parses the reply into
 * SjServerTimeMillsEntity. The request needs no token and no parameters.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjServerTimeMillsEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetServerTimeMillsRequest extends BaseHttpRequest {

    /**
     * Only the listener is stored; nothing else varies between instances.
     */
    public HttpGetServerTimeMillsRequest(OnHttpRequestListener listener) {
        super(listener);
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getServerCurrentTimeMillsV2();
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        // A parse failure of any kind is printed and produces a null result.
        try {
            return gson.fromJson(result, new TypeToken<SjServerTimeMillsEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
