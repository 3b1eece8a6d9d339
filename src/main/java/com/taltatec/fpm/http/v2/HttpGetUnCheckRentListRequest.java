/*
 * Fetches one page of entries for a house, filtered by chkSigns, through
 * HttpRequest.getUnCheckRentList, and parses the reply into SjUnCheckRentListEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentListEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetUnCheckRentListRequest extends BaseHttpRequest {

    private String chkSigns;
    private String houseId;
    private int page;
    private final String token;

    /**
     * chkSigns is forwarded as given, while the page and the inherited limit choose which slice of
     * results comes back.
     */
    public HttpGetUnCheckRentListRequest(String chkSigns, String houseId, int page, String token,
        OnHttpRequestListener listener) {
        super(listener);
        this.chkSigns = chkSigns;
        this.houseId = houseId;
        this.page = page;
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getUnCheckRentList(chkSigns, houseId, page, limit, token);
    }

    @Override protected Object onResult(String result) {
        Gson gson = new Gson();
        // There is no catch here, so malformed JSON throws to the caller of onResult.
        return gson.fromJson(result, new TypeToken<SjUnCheckRentListEntity>() {
        }.getType());
    }
}
