/*
 * Searches guests by ID card number for a user id and parses the list reply into a
 * GuestJsonEntity. Each call sends a fixed 0 as the third argument to getSearchRequestCall, so
 * callers cannot choose that value.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GuestJsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpSearchGuestByIdCardRequest extends BaseHttpRequest {
    private final String idCard;
    private final String uid;
    private final String tokenType;
    private final String accessToken;
    public HttpSearchGuestByIdCardRequest(String uid,String idCard,String tokenType,String accessToken,OnHttpRequestListener mListener){
        super(mListener);
        this.idCard = idCard;
        this.uid = uid;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getSearchRequestCall(uid, idCard, 0, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();
        // Parsing is not guarded, so malformed JSON throws out of onResult rather than producing
        // null.
        return gson.fromJson(rawResult, new TypeToken<GuestJsonEntity>(){}.getType());
    }
}
