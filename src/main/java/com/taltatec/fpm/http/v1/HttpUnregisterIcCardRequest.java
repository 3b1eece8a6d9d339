/*
 * Unregisters an IC card in a community, identified by commId, the card number and a name, and
 * parses the generic JsonEntity reply. All five values are fixed at construction, so each
 * getRequestCall rebuilds the same request.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpUnregisterIcCardRequest extends BaseHttpRequest {
    private final String commId;
    private final String cardNum;
    private final String name;
    private final String tokenType;
    private final String accessToken;

    public HttpUnregisterIcCardRequest(String commId,String cardNum,String name,String tokenType,String accessToken, OnHttpRequestListener mListener){
        super(mListener);
        this.commId =commId;
        this.cardNum = cardNum;
        this.name = name;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }
    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getCancelIcCardListCall(commId, cardNum, name, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String rawResult) {
        // A fresh Gson is made for each result; parse errors are not caught and propagate out of
        // onResult.
        return new Gson().fromJson(rawResult, new TypeToken<JsonEntity>(){}.getType());
    }
}
