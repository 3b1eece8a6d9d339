/*
 * Sets a tenant's verification flag for a relation id and parses the server's reply into an
 * SjResponseEntity. The flag is stored as an int and is only turned into text when the call is
 * built.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpRentVerfiyRequest extends BaseHttpRequest {

    private String relaId;
    private int verfiyFlag;
    private String token;

    public HttpRentVerfiyRequest(String relaId, int verfiyFlag, String token,
                                 OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.relaId = relaId;
        this.verfiyFlag = verfiyFlag;
        this.token = token;

    }

    @Override
    protected RequestCall getRequestCall() {
        // String.valueOf renders the flag in decimal, so a flag of 1 is sent as "1" and -1 as
        // "-1"; the token goes last.
        return HttpRequest.getRentVerfiy(relaId, String.valueOf(verfiyFlag), token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
