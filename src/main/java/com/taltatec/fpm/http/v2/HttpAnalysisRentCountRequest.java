/*
 * Fetches the v2 rent count that matches a set of filters: comm id, owner flag, nation, sex,
 * address, age range and keyword. It builds the call through HttpRequest.getRentCountV2 and parses
 * the reply into a SjResponseEntity, or returns null if parsing throws.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpAnalysisRentCountRequest extends BaseHttpRequest {

    private String token;
    private String commId;
    private String isOwner;
    private String nation;
    private String sex;
    private String address;
    private String fromAge;
    private String toAge;
    private String keyWord;

    public HttpAnalysisRentCountRequest(String commId, String isOwner, String nation, String sex,
                                        String address, String fromAge, String toAge, String keyWord,
                                        String token, OnHttpRequestListener onRequestListener) {

        super(onRequestListener);
        this.commId = commId;
        this.isOwner = isOwner;
        // Null filters become empty strings here, so getRequestCall never forwards null for them.
        // A caller passing fromAge = null and toAge = "30" sends "" and "30". commId, isOwner and
        // token are not substituted.
        this.nation = nation == null ? "" : nation;
        this.sex = sex == null ? "" : sex;
        this.address = address == null ? "" : address;
        this.fromAge = fromAge == null ? "" : fromAge;
        this.toAge = toAge == null ? "" : toAge;
        this.keyWord = keyWord == null ? "" : keyWord;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {

        // The argument order differs from the constructor's. Here the token comes first, while in
        // the constructor it comes last before the listener.
        return HttpRequest.getRentCountV2(token, commId, isOwner, nation, sex, address, fromAge, toAge, keyWord);
    }

    @Override
    protected Object onResult(String result) {

        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
