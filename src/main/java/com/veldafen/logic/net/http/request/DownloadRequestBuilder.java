package com.veldafen.logic.net.http.request;

public class DownloadRequestBuilder {

    public static class Builder {

        private com.veldafen.logic.report.upload.callback.NetCallback.ResponseCallback setcallbackValue;
        private boolean setforcedownloadValue;
        private com.veldafen.data.FileTransfer.ProgressListener setprogresslistenerValue;
        private int setrequesttypeValue;
        private java.lang.String setsavepathValue;
        private java.lang.String seturlValue;

        private final android.content.Context context;

        public Builder(android.content.Context a0) { context = a0; }

        /** A GET of the URL saved to the save path; the callback gets the path, or an error. */
        public com.veldafen.logic.net.http.request.RequestTask build() {
            final com.veldafen.logic.net.http.request.RequestTask task = new com.veldafen.logic.net.http.request.RequestTask(context);
            task.url = seturlValue;
            task.savePath = setsavepathValue;
            task.requestType = setrequesttypeValue;
            task.callback = new com.veldafen.logic.RequestManager.RequestCallback() {
                @Override
                public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
                    if (setcallbackValue == null) {
                        return;
                    }
                    if (success) {
                        if (setprogresslistenerValue != null) setprogresslistenerValue.onProgress(url, 100);
                        setcallbackValue.onResponse(result, task.statusCode, requestCode, url, 0);
                    } else {
                        setcallbackValue.onErrorResponse(new com.veldafen.logic.error.ErrorInfo("download failed: " + task.statusCode, null),
                                task.statusCode, 0, url, 0);
                    }
                }
            };
            return task;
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
