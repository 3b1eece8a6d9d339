/*
 * Requests the ID card data for the user identified by the token pair and parses it into a
 * GetIDCardEntity. It keeps the RequestCall it builds, so that cancel can stop that call as well
 * as running the base class cancellation.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GetIDCardEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

@Deprecated
public class HttpGetIDCardRequest extends BaseHttpRequest {


    private String tokenType;

    private String accessToken;

    @Deprecated
    public HttpGetIDCardRequest(String tokenType, String accessToken,
                                OnHttpRequestListener listener) {
        super(listener);
        this.tokenType = tokenType;
        this.accessToken = accessToken;

    }

    /**
     * The call most recently built by getRequestCall, cancelled by cancel.
     */
    private RequestCall mRequestCall;

    @Override
    public void cancel() {
        // The base cancellation runs first. The stored call is then cancelled with any exception
        // logged, so this step does not throw, and is cleared so a second cancel skips it.
        super.cancel();
        if (mRequestCall != null) {

            try {
                mRequestCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mRequestCall = null;
        }
    }

    @Override
    protected RequestCall getRequestCall() {

        // Each build replaces the stored call, so cancel reaches only the latest one.
        mRequestCall = HttpRequest.getIdcardByUserIdCall(tokenType, accessToken);
        return mRequestCall;
    }

    @Override
    protected Object onResult(String string) {
        Gson gson = new Gson();
        // Any parse exception is logged and null is returned.
        try {
            return gson.fromJson(string, new TypeToken<GetIDCardEntity>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
