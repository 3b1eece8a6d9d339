/*
 * Stand-in for OkHttpUtils' PostStringBuilder (com.zhy:okhttputils, not served): a text body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // A null content posts an empty body here, whereas the library throws
        // IllegalArgumentException for it.
        final RequestBody body = RequestBody.create(content == null ? "" : content, mediaType);
        return new OkHttpRequest(url, tag, params, headers, id) {
            @Override
            protected Request.Builder buildRequest(Request.Builder builder) {
                return builder.url(url).post(body);
            }
        }.build();
    }
}
