/*
 * Collects a download's URL, save path, request type, callback and progress listener, and build
 * turns them into a RequestTask whose RequestManager callback is adapted to a
 * NetCallback.ResponseCallback. URL, save path and type are copied into the task when build runs,
 * while the callback and progress listener are read from the builder only when the response
 * arrives.
 */
package com.veldafen.logic.net.http.request;

import android.content.Context;

import com.veldafen.data.FileTransfer;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.upload.callback.NetCallback;

public class DownloadRequestBuilder {

    public static class Builder {

        private NetCallback.ResponseCallback callback;
        private boolean forceDownload;
        private FileTransfer.ProgressListener progressListener;
        private int requestType;
        private String savePath;
        private String url;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** A GET of the URL saved to the save path; the callback gets the path, or an error. */
        public RequestTask build() {
            // Final so the callback can read the task's statusCode after the request has run.
            final RequestTask task = new RequestTask(context);
            task.url = url;
            task.savePath = savePath;
            task.requestType = requestType;
            task.callback = new RequestManager.RequestCallback() {
                @Override
                public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
                    // With no response callback nothing is reported, not even to the progress
                    // listener.
                    if (callback == null) {
                        return;
                    }
                    if (success) {
                        if (progressListener != null) {
                            // Progress is only ever reported once, as 100, after a success.
                            progressListener.onProgress(url, 100);
                        }
                        // Arguments here are result, status code, request code, URL and 0, a
                        // different order from RequestBuilder's ResponseCallback wrapper.
                        callback.onResponse(result, task.statusCode, requestCode, url, 0);
                    } else {
                        // The message carries the status code, for example "download failed: 404"
                        // for a 404; no ResponseData is attached.
                        callback.onErrorResponse(new ErrorInfo("download failed: " + task.statusCode, null),
                                task.statusCode, 0, url, 0);
                    }
                }
            };
            return task;
        }

        public Builder setCallback(NetCallback.ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setForceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }

        public Builder setProgressListener(FileTransfer.ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
