/*
 * Sends a request for one card, identified by icId, through HttpRequest.getAlarmExceptUnlockCard
 * and reads the reply into a JsonEntity. The card id and the token pair are fixed at construction
 * and there are no setters.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetAlarmFaceLockRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;
    private final String icId;

    public HttpGetAlarmFaceLockRequest(String tokenType, String accessToken, String icId,
                                       OnHttpRequestListener listener) {
        super(listener);

        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.icId = icId;
    }


    @Override
    protected RequestCall getRequestCall() {
        // icId comes first, ahead of tokenType and accessToken.
        return HttpRequest.getAlarmExceptUnlockCard(icId, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        Gson gson = new Gson();
        // Only JsonSyntaxException is caught; it is logged and the result becomes null.
        try {

            return gson.fromJson(string, new TypeToken<JsonEntity>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }


}
