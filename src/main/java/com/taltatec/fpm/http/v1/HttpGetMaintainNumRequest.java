/*
 * Fetches a maintenance-number record for an app id and parses it into a MaintainNumJsonEntity.
 * The app id and the two token strings are fixed at construction. getRequestCall builds the call
 * and keeps it in mRequestCall, which cancel later aborts and clears. onResult turns the raw
 * response text into the entity.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.MaintainNumJsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetMaintainNumRequest extends BaseHttpRequest {
    private final String appid;
    private final String tokenType;
    private final String accessToken;
    public HttpGetMaintainNumRequest(String appid, String tokenType, String accessToken, OnHttpRequestListener mListener){
        super(mListener);
        this.appid = appid;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        // The call is stored before it is returned so that cancel can stop a request already in
        // flight; each new getRequestCall replaces the stored call, so cancel only reaches the
        // newest one.
        mRequestCall = HttpRequest.getMaintainNumCall(appid,tokenType,accessToken);
        return mRequestCall;
    }

    private RequestCall mRequestCall;
    @Override
    public void cancel() {
        // mRequestCall holds the call last created by getRequestCall, so cancel reaches it.
        if(mRequestCall != null) {
            // Exceptions from cancelling are printed and swallowed, and the field is cleared
            // either way, so a second cancel does nothing.
            try{mRequestCall.cancel();}catch (Exception e){
                e.printStackTrace();
            }mRequestCall = null;
        }
    }

    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();
        MaintainNumJsonEntity result = null;
        try {
            // Malformed JSON is caught and printed, so callers get null instead of an exception; a
            // null body also gives null from Gson.
            result = gson.fromJson(rawResult, new TypeToken<MaintainNumJsonEntity>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
