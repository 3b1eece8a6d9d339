/*
 * Fetches the entries of one code table, selected by codeType, from the V2 endpoint and parses the
 * reply as a JSON array. Only the single token string is sent, with no token type.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjCodeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

import java.util.List;

/**
 * 获取码表数据列表
 */
public class HttpGetCodeTypeListRequest extends BaseHttpRequest {


    private final String token;
    private String codeType;

    public HttpGetCodeTypeListRequest(String token, String codeType, OnHttpRequestListener listener) {
        super(listener);

        this.token = token;
        this.codeType = codeType;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getCodeTypeListV2(token, codeType);
    }

    @Override
    protected Object onResult(String string) {
        Gson gson = new Gson();
        try {
            // The TypeToken keeps the List element type, so Gson builds SjCodeEntity objects; any
            // exception is logged and turned into null.
            return gson.fromJson(string, new TypeToken<List<SjCodeEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
