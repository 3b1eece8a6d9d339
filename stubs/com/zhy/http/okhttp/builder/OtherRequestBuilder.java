/*
 * Stand-in for OkHttpUtils' OtherRequestBuilder (com.zhy:okhttputils, not served): PUT and DELETE
 * with a body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        final String fullUrl = GetBuilder.appendParams(url, params);
        return new OkHttpRequest(url, tag, params, headers, id) {
            @Override
            protected Request.Builder buildRequest(Request.Builder builder) {
                RequestBody body = requestBody;
                // A PUT without a body gets an empty one here, whereas the library throws
                // IllegalArgumentException.
                if (body == null && !"DELETE".equals(method)) body = RequestBody.create(new byte[0], null);
                return builder.url(fullUrl).method(method, body);
            }
        }.build();
    }
}
