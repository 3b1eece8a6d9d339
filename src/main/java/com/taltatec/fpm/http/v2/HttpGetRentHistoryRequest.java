/*
 * Loads v2 rent history from a GetRentHistoryParams holder and parses the reply into
 * SjRentHistoryEntity. The role code, user id, community id and keyword are read from the holder
 * when the call is built.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRentHistoryEntity;
import com.taltatec.fpm.bean.models.v2.GetRentHistoryParams;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetRentHistoryRequest extends BaseHttpRequest {

    private final String token;
    private GetRentHistoryParams params;

    public HttpGetRentHistoryRequest(String token, GetRentHistoryParams params,
        OnHttpRequestListener listener) {
        super(listener);
        this.token = token;
        this.params = params;
    }

    /**
     * The params are read here, not copied in the constructor, so changes made to the same holder
     * before this runs are sent. A null params throws NullPointerException at this point.
     */
    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getRentHistoryV2(token, params.getRoleCode(), params.getUserId(),
            params.getCommId(), params.getKeyWord());
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjRentHistoryEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
