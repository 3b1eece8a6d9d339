/*
 * Stand-in for OkHttpUtils' GetBuilder (com.zhy:okhttputils, not served): params go into the query.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        final String fullUrl = appendParams(url, params);
        return new OkHttpRequest(url, tag, params, headers, id) {
            @Override
            protected Request.Builder buildRequest(Request.Builder builder) {
                return builder.url(fullUrl).get();
            }
        }.build();
    }

    static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) return url;
        // HttpUrl.get throws IllegalArgumentException on a URL that isn't http or https, unlike
        // the library, which builds the query with Android's Uri.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        return builder.build().toString();
    }
}
