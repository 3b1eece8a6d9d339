/*
 * Fetches the root community list for a user from one endpoint and parses the reply into the same
 * CommunityJsonEntity type used by the paged community request. uid and the token pair are fixed
 * at construction.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetCommunityRootListRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;
    private final String uid;

    public HttpGetCommunityRootListRequest(String uid, String tokenType,
                                           String accessToken, OnHttpRequestListener listener) {
        super(listener);

        this.uid = uid;

        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }


    @Override
    protected RequestCall getRequestCall() {

        return HttpRequest.getGetCommunityRootListRequestCall(uid, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        // There is no exception handling here, so malformed JSON throws out of onResult.
        Gson gson = new Gson();
        return gson.fromJson(string, new TypeToken<CommunityJsonEntity>() {}.getType());
    }


}
