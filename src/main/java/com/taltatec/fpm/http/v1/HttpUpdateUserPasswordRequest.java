/*
 * Changes a user's password by sending the uid with the old and the new password, authorised by
 * the token type and access token, and parses the generic JsonEntity reply. The arguments go to
 * getUpdateUserPasswordCall in the same order the constructor takes them.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpUpdateUserPasswordRequest extends BaseHttpRequest {
    private final String uid;
    private final String oldpwd;
    private final String newpwd;
    private final  String tokenType;
    private final String accessToken;

    public HttpUpdateUserPasswordRequest(String uid,String oldpwd,String newpwd,String tokenType,String accessToken,OnHttpRequestListener mListener){
        super(mListener);
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.uid = uid;
        this.oldpwd = oldpwd;
        this.newpwd = newpwd;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getUpdateUserPasswordCall(uid, oldpwd, newpwd, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String rawResult) {
        // There is no try/catch, so malformed JSON throws from onResult instead of returning null.
        return new Gson().fromJson(rawResult, new TypeToken<JsonEntity>(){}.getType());
    }
}
