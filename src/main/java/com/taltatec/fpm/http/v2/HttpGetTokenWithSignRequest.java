/*
 * Requests a token for a user name and timestamp, without a password, through
 * HttpRequest.getTokenNoPasswordV2, and parses the reply into SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetTokenWithSignRequest extends BaseHttpRequest {

    private String userName;
    private String timeStamp;

    /**
     * timeStamp is kept as a String and forwarded unchanged, so the caller decides its format.
     */
    public HttpGetTokenWithSignRequest(String userName, String timeStamp,
        OnHttpRequestListener listener) {
        super(listener);
        this.userName = userName;
        this.timeStamp = timeStamp;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getTokenNoPasswordV2(userName, timeStamp);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        // Only JsonSyntaxException is handled; it is printed and null is returned, while other
        // exceptions propagate.
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
