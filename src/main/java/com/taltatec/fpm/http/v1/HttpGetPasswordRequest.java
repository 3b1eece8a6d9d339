/*
 * Requests a user's password details using a prepared GetUserPasswordRequestEntity and parses the
 * reply into a GetUserPasswordEntity. The request entity is passed through unchanged to the call
 * builder.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GetUserPasswordEntity;
import com.taltatec.fpm.bean.entity.v1.GetUserPasswordRequestEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetPasswordRequest extends BaseHttpRequest {
    private GetUserPasswordRequestEntity mRequestEntity;
    private GetUserPasswordEntity mResult;
    public HttpGetPasswordRequest(GetUserPasswordRequestEntity requestEntity,OnHttpRequestListener listener){
        super(listener);
        this.mRequestEntity = requestEntity;
    }


    @Override
    protected RequestCall getRequestCall() {
        // A new call is built on every invocation and no reference to it is kept here.
        return HttpRequest.getUserPasswordCall(mRequestEntity);
    }

    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();
        // There is no try/catch here, so a malformed body makes Gson throw out of onResult instead
        // of returning null as HttpGetMaintainNumRequest does.
        return gson.fromJson(rawResult, new TypeToken<GetUserPasswordEntity>(){}.getType());
    }
}
