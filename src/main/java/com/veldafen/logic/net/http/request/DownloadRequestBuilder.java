package com.veldafen.logic.net.http.request;

import android.content.Context;

import com.veldafen.data.FileTransfer;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.upload.callback.NetCallback;

public class DownloadRequestBuilder {

    public static class Builder {

        private NetCallback.ResponseCallback setcallbackValue;
        private boolean setforcedownloadValue;
        private FileTransfer.ProgressListener setprogresslistenerValue;
        private int setrequesttypeValue;
        private String setsavepathValue;
        private String seturlValue;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** A GET of the URL saved to the save path; the callback gets the path, or an error. */
        public RequestTask build() {
            final RequestTask task = new RequestTask(context);
            task.url = seturlValue;
            task.savePath = setsavepathValue;
            task.requestType = setrequesttypeValue;
            task.callback = new RequestManager.RequestCallback() {
                @Override
                public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
                    if (setcallbackValue == null) {
                        return;
                    }
                    if (success) {
                        if (setprogresslistenerValue != null) setprogresslistenerValue.onProgress(url, 100);
                        setcallbackValue.onResponse(result, task.statusCode, requestCode, url, 0);
                    } else {
                        setcallbackValue.onErrorResponse(new ErrorInfo("download failed: " + task.statusCode, null),
                                task.statusCode, 0, url, 0);
                    }
                }
            };
            return task;
        }

        public DownloadRequestBuilder.Builder setCallback(NetCallback.ResponseCallback setcallbackValue) {
            this.setcallbackValue = setcallbackValue;
            return this;
        }

        public DownloadRequestBuilder.Builder setForceDownload(boolean setforcedownloadValue) {
            this.setforcedownloadValue = setforcedownloadValue;
            return this;
        }

        public DownloadRequestBuilder.Builder setProgressListener(FileTransfer.ProgressListener setprogresslistenerValue) {
            this.setprogresslistenerValue = setprogresslistenerValue;
            return this;
        }

        public DownloadRequestBuilder.Builder setRequestType(int setrequesttypeValue) {
            this.setrequesttypeValue = setrequesttypeValue;
            return this;
        }

        public DownloadRequestBuilder.Builder setSavePath(String setsavepathValue) {
            this.setsavepathValue = setsavepathValue;
            return this;
        }

        public DownloadRequestBuilder.Builder setUrl(String seturlValue) {
            this.seturlValue = seturlValue;
            return this;
        }
    }
}
