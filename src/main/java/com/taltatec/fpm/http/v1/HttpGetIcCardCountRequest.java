/*
 * Requests IC card statistics described by an IcCardCountRequestEntity and parses the reply into
 * an IcCardCountJsonEntity. The entity and the token pair are kept from construction and read only
 * when getRequestCall builds the call.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.IcCardCountJsonEntity;
import com.taltatec.fpm.bean.entity.v1.IcCardCountRequestEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetIcCardCountRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;

    /**
     * Held by reference, so edits to it before getRequestCall runs reach the request.
     */
    private final IcCardCountRequestEntity mRequestEntity;

    public HttpGetIcCardCountRequest(
            IcCardCountRequestEntity requestEntity,
            String tokenType,
            String accessToken, OnHttpRequestListener listener) {
        super(listener);

        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.mRequestEntity = requestEntity;
    }


    @Override
    protected RequestCall getRequestCall() {

        return HttpRequest.getIcCardStatisticCall(mRequestEntity, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        Gson gson = new Gson();

        // There is no try/catch, so malformed JSON throws from onResult rather than yielding null.
        return gson.fromJson(string, new TypeToken<IcCardCountJsonEntity>() {}.getType());
    }


}
