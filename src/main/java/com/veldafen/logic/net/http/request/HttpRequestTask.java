package com.veldafen.logic.net.http.request;

public class HttpRequestTask {

    public static class Builder extends com.veldafen.logic.net.http.request.RequestBuilder.Builder {

        public Builder(android.content.Context a0) { super(a0); }
    }
}
