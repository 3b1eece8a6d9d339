/*
 * Stand-in for OkHttpUtils' Callback (com.zhy:okhttputils, not served): parses the answer off the
 * main thread, reports on it.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    @SuppressWarnings("unchecked")
    public void onResponseObject(Object response, int id) {
        onResponse((T) response, id);
    }
}
