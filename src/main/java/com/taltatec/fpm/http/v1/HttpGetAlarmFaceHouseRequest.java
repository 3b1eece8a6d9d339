/*
 * Requests one page of houses for the face-alarm list from a single endpoint and parses the reply
 * with Gson. Every input is fixed at construction and there are no setters, so each page needs a
 * new instance.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptHousesRespone;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetAlarmFaceHouseRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;
    /**
     * Page index handed unchanged to HttpRequest.getAlarmExceptUnlockHouses.
     */
    private final int curPage;

    public HttpGetAlarmFaceHouseRequest(String tokenType, String accessToken, int curPage,
                                        OnHttpRequestListener listener) {
        super(listener);

        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.curPage = curPage;
    }


    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAlarmExceptUnlockHouses(curPage, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        Gson gson = new Gson();
        // Malformed JSON is logged and reported as null; other exceptions are not caught here.
        try {

            return gson.fromJson(string, new TypeToken<GetAlarmExceptHousesRespone>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }


}
