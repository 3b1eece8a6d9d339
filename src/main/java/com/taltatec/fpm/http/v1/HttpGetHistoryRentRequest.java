/*
 * Queries rental history for a community one page at a time, narrowed by a name and a time range,
 * and parses the reply into a HistoryRentJsonEntity. Every argument is fixed at construction, so
 * each change of page or filter needs a new instance.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.HistoryRentJsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetHistoryRentRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;

    private final String commId;
    /**
     * The page number is a string here and is passed through unchanged.
     */
    private final String curPage;
    private final String startTime;
    private final String endTime;
    private final String name;

    /**
     * The argument order is commId, name, startTime, endTime, curPage, then the token pair;
     * getHistoryRentCall receives them in the same order.
     */
    public HttpGetHistoryRentRequest(String commId,
                                     String name,
                                     String startTime, String endTime, String curPage,
                                     String tokenType,
                                     String accessToken, OnHttpRequestListener listener) {
        super(listener);
        this.name = name;
        this.commId = commId;

        this.startTime = startTime;
        this.endTime = endTime;
        this.curPage = curPage;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }


    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest
                .getHistoryRentCall(commId, name, startTime, endTime, curPage, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        // Parse errors are not caught and propagate out of onResult.
        Gson gson = new Gson();
        return gson.fromJson(string, new TypeToken<HistoryRentJsonEntity>() {}.getType());
    }


}
