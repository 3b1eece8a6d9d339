package com.veldafen.logic.net.http.request;

public class HttpRequestTask {

    public static class Builder {

        public Builder(android.content.Context a0) { }

        public com.veldafen.logic.net.http.request.RequestTask build() { return null; }

        public com.veldafen.logic.net.http.request.HttpRequestTask.Builder setUrl(java.lang.String a0) { return null; }

        public com.veldafen.logic.net.http.request.HttpRequestTask.Builder url(java.lang.String a0) { return null; }
    }
}
