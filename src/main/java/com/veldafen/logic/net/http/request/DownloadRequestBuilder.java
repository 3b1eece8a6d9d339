package com.veldafen.logic.net.http.request;

public class DownloadRequestBuilder {

    public static class Builder {

        public Builder(android.content.Context a0) { }

        public com.veldafen.logic.net.http.request.RequestBuilder build() { return null; }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setCallback(com.veldafen.logic.report.upload.callback.NetCallback.ResponseCallback a0) { return null; }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setForceDownload(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setProgressListener(com.veldafen.data.FileTransfer.ProgressListener a0) { return null; }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setRequestType(int a0) { return null; }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setSavePath(java.lang.String a0) { return null; }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setUrl(java.lang.String a0) { return null; }
    }
}
