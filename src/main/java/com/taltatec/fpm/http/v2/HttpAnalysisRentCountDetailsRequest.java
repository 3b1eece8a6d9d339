/*
 * Fetches one page of v2 rent count details through HttpRequest.getRentCountDetailsV2 and parses
 * the reply into a SjAnalysisRentDetailEntity. The filters are comm id, owner flag, nation, sex,
 * address, age range and keyword. It takes the same filters as HttpAnalysisRentCountRequest plus a
 * page number.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjAnalysisRentDetailEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpAnalysisRentCountDetailsRequest extends BaseHttpRequest {

    private String token;
    private String commId;
    private String isOwner;
    private String nation;
    private String sex;
    private String address;
    private String fromAge;
    private String toAge;
    private String keyWord;
    private int page;

    public HttpAnalysisRentCountDetailsRequest(String commId, String isOwner, String nation, String sex,
                                               String address, String fromAge, String toAge, String keyWord,
                                               String token, int page, OnHttpRequestListener onRequestListener) {

        super(onRequestListener);
        this.commId = commId;
        this.isOwner = isOwner;
        // Optional filters that arrive as null are stored as empty strings, so the call never
        // receives null for them. For example, sex = null becomes sex = "". commId, isOwner and
        // token are kept exactly as passed.
        this.nation = nation == null ? "" : nation;
        this.sex = sex == null ? "" : sex;
        this.address = address == null ? "" : address;
        this.fromAge = fromAge == null ? "" : fromAge;
        this.toAge = toAge == null ? "" : toAge;
        this.keyWord = keyWord == null ? "" : keyWord;
        this.token = token;
        // page is forwarded unchanged, with no range check.
        this.page = page;
    }

    @Override
    protected RequestCall getRequestCall() {

        return HttpRequest.getRentCountDetailsV2(token,
                commId, isOwner, nation, sex, address, fromAge, toAge, keyWord, page);
    }

    @Override
    protected Object onResult(String result) {

        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjAnalysisRentDetailEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
