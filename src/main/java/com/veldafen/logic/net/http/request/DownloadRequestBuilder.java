package com.veldafen.logic.net.http.request;

public class DownloadRequestBuilder {

    public static class Builder {

        private com.veldafen.logic.report.upload.callback.NetCallback.ResponseCallback setcallbackValue;
        private boolean setforcedownloadValue;
        private com.veldafen.data.FileTransfer.ProgressListener setprogresslistenerValue;
        private int setrequesttypeValue;
        private java.lang.String setsavepathValue;
        private java.lang.String seturlValue;

        public Builder(android.content.Context a0) { }

        public com.veldafen.logic.net.http.request.RequestBuilder build() {
            com.veldafen.logic.net.http.request.RequestBuilder built = new com.veldafen.logic.net.http.request.RequestBuilder();
            return built;
        }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setCallback(com.veldafen.logic.report.upload.callback.NetCallback.ResponseCallback a0) {
            this.setcallbackValue = a0;
            return this;
        }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setForceDownload(boolean a0) {
            this.setforcedownloadValue = a0;
            return this;
        }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setProgressListener(com.veldafen.data.FileTransfer.ProgressListener a0) {
            this.setprogresslistenerValue = a0;
            return this;
        }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setRequestType(int a0) {
            this.setrequesttypeValue = a0;
            return this;
        }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setSavePath(java.lang.String a0) {
            this.setsavepathValue = a0;
            return this;
        }

        public com.veldafen.logic.net.http.request.DownloadRequestBuilder.Builder setUrl(java.lang.String a0) {
            this.seturlValue = a0;
            return this;
        }
    }
}
