/*
 * Changes a user's password. The user id, the old and new password values, a random string and the
 * token are kept in that order and passed to HttpRequest.getResetPassword. The reply is parsed
 * into an SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 重置用户密码请求
 */
public class HttpUserResetPwdRequest extends BaseHttpRequest {


    private String userId;
    private String oldPwd;
    private String newPwd;
    private String randomStr;
    private String token;

    public HttpUserResetPwdRequest(String userId, String oldPwd, String newPwd, String randomStr,
                                   String token,
                                   OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.userId = userId;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.randomStr = randomStr;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        // All five arguments are Strings, so the compiler will not catch a swap of oldPwd and
        // newPwd; keep this order in step with the parameters of getResetPassword.
        return HttpRequest.getResetPassword(userId, oldPwd, newPwd, randomStr, token);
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
