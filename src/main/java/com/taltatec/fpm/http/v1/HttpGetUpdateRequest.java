/*
 * Asks the server for update information for an app id and parses it into an UpdateJsonEntity.
 * Each getRequestCall builds a fresh call from the app id and the two token strings fixed at
 * construction.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.UpdateJsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetUpdateRequest extends BaseHttpRequest{
    private final String appid;
    private final String tokenType;
    private final String accessToken;
    public HttpGetUpdateRequest(String appid, String tokenType, String accessToken, OnHttpRequestListener mListener){
        super(mListener);
        this.appid = appid;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getUpdateCall(appid,tokenType,accessToken);
    }

    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();
        UpdateJsonEntity result = null;
        try {
            // Only JsonSyntaxException is caught, so a malformed body returns null, while any
            // other runtime exception from Gson propagates out of onResult.
            result = gson.fromJson(rawResult, new TypeToken<UpdateJsonEntity>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        return result;
    }
}
