/*
 * Collects a few request settings in a fluent builder, then copies them onto
 * RequestBuilder.Builder at build time, and that builder makes the actual RequestTask. Each setter
 * stores one value and returns the same builder so calls can be chained.
 */
package com.veldafen.logic.report.request.task;

import android.content.Context;

import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;

public class HttpRequest {

    public static class Builder {

        private int actionConstant;
        private RequestManager callback;
        private boolean cancelable;
        private RequestTask.DialogMode dialogMode;
        private boolean retry;
        private String url;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder actionConstant(int actionConstant) {
            this.actionConstant = actionConstant;
            return this;
        }

        /**
         * url, action, cancelable and retry are always passed on, even when unset, as null, 0 or
         * false. Callback and dialog mode are passed only when they were set, so otherwise
         * RequestBuilder.Builder is never told about them.
         */
        public RequestTask build() {
            RequestBuilder.Builder builder = new RequestBuilder.Builder(context)
                    .url(url).setAction(actionConstant).cancelable(cancelable).retry(retry);
            if (callback != null) {
                builder.callback(callback);
            }
            if (dialogMode != null) {
                builder.dialogMode(dialogMode);
            }
            return builder.build();
        }

        public Builder callback(RequestManager callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder dialogMode(RequestTask.DialogMode dialogMode) {
            this.dialogMode = dialogMode;
            return this;
        }

        public Builder retry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
