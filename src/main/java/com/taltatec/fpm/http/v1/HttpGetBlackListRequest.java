/*
 * Queries the black list for a community, narrowed by a name and a time range, and parses the
 * reply into a BlackListJsonEntity. Every filter and the token pair are fixed at construction and
 * passed unchanged to HttpRequest.getBlackListCall.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.BlackListJsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetBlackListRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;

    private final String commId;
    private final String startTime;
    private final String endTime;
    private final String name;

    /**
     * The parameter order is commId, name, startTime, endTime, then tokenType and accessToken. The
     * time bounds are plain strings and are neither checked nor reformatted here.
     */
    public HttpGetBlackListRequest(String commId,
                                   String name,
                                   String startTime, String endTime, String tokenType,
                                   String accessToken, OnHttpRequestListener listener) {
        super(listener);
        this.name = name;
        this.commId = commId;

        this.startTime = startTime;
        this.endTime = endTime;

        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }


    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getBlackListCall(commId, name, startTime, endTime, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        // Parse errors are not caught here, so a JsonSyntaxException from Gson propagates out of
        // onResult.
        Gson gson = new Gson();
        return gson.fromJson(string, new TypeToken<BlackListJsonEntity>() {}.getType());
    }


}
