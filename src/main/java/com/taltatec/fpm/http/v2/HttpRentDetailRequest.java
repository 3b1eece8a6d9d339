/*
 * Fetches one tenant's details by id and parses the reply into an SjRentDetailsEntity. The entity
 * is stored through FileService.setSjRentDetails before it is handed back. Because the store
 * happens inside onResult, every successful parse is also passed to FileService.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRentDetailsEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.storage.FileService;

/**
 * 获取租客详情请求
 */
public class HttpRentDetailRequest extends BaseHttpRequest {

    private final String token;
    private String rentId;

    public HttpRentDetailRequest(String token, String rentId, OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.rentId = rentId;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getRentV2(token, rentId);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            SjRentDetailsEntity entity =
                    (SjRentDetailsEntity) gson.fromJson(result, new TypeToken<SjRentDetailsEntity>() {
                    }.getType());
            // Runs only when fromJson did not throw. A null result string makes fromJson return
            // null, and that null is then passed to FileService as well.
            FileService.setSjRentDetails(entity);
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
