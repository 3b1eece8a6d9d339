/*
 * Stand-in for OkHttpUtils' PostFormBuilder (com.zhy:okhttputils, not served): params as a form body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        return new OkHttpRequest(url, tag, params, headers, id) {
            @Override
            protected Request.Builder buildRequest(Request.Builder builder) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) form.add(e.getKey(), e.getValue());
                }
                return builder.url(url).post(form.build());
            }
        }.build();
    }
}
