/*
 * Stand-in for OkHttpUtils' RequestCall (com.zhy:okhttputils, not served): one OkHttp call, run
 * synchronously or enqueued with its answer handed to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Call call;
    private long readTimeOut;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public Call buildCall() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (readTimeOut > 0) client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        call = client.newCall(okHttpRequest.generateRequest());
        return call;
    }

    public Response execute() throws IOException {
        return buildCall().execute();
    }

    /**
     * Unlike OkHttpUtils' RequestCall, this stub calls neither onBefore before enqueueing nor
     * onAfter after the result or error, and it does not swap a null callback for a default one.
     */
    public void execute(final Callback callback) {
        final int id = okHttpRequest.getId();
        buildCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttpUtils.getInstance().post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try (Response r = response) {
                    if (call.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    if (!callback.validateReponse(r, id)) {
                        throw new IOException("request failed , reponse's code is : " + r.code());
                    }
                    final Object result = callback.parseNetworkResponse(r, id);
                    OkHttpUtils.getInstance().post(() -> callback.onResponseObject(result, id));
                } catch (final Exception e) {
                    OkHttpUtils.getInstance().post(() -> callback.onError(call, e, id));
                }
            }
        });
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
