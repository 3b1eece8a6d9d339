/*
 * Logs a user in with a name, a password value and a random string, sending all three to
 * HttpRequest.getLoginRequest. The reply is parsed into an SjResponseEntity. Unlike most requests
 * in this package, no token is needed.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

//用户登录
public class HttpUserLoginRequest extends BaseHttpRequest {

    private String username;
    private String password;
    /**
     * All three values are passed through unchanged; this class does no encoding of the password
     * or the random string.
     */
    private String randomStr;

    public HttpUserLoginRequest(String username, String password, String randomStr,
                                OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.username = username;
        this.password = password;
        this.randomStr = randomStr;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getLoginRequest(username, password, randomStr);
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
