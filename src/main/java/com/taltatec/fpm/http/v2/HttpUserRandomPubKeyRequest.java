/*
 * Takes no inputs besides the listener: getRequestCall calls HttpRequest.getAuthBefore, and
 * onResult parses the reply into an SjPubkeyRadomEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjPubkeyRadomEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取登录前随机串与公钥请求
 */
public class HttpUserRandomPubKeyRequest extends BaseHttpRequest {


    public HttpUserRandomPubKeyRequest(
            OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getAuthBefore();
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // Any exception from parsing is printed and yields null, so a null result means no
            // random string or key was obtained.
            return gson.fromJson(result, new TypeToken<SjPubkeyRadomEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
