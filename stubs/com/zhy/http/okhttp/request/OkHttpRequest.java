/*
 * Stand-in for OkHttpUtils' OkHttpRequest (com.zhy:okhttputils, not served): makes the OkHttp
 * request from what the builder holds.
 */
package com.zhy.http.okhttp.request;

import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequest {
    protected final String url;
    protected final Object tag;
    protected final Map<String, String> params;
    protected final Map<String, String> headers;
    protected final int id;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        if (url == null) throw new IllegalArgumentException("url can not be null.");
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    protected abstract Request.Builder buildRequest(Request.Builder builder);

    /**
     * Takes no callback here, so bodies go out without the library's upload-progress wrapper.
     */
    public Request generateRequest() {
        Request.Builder builder = new Request.Builder();
        if (tag != null) builder.tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) builder.addHeader(e.getKey(), e.getValue());
        }
        return buildRequest(builder).build();
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public int getId() {
        return id;
    }
}
