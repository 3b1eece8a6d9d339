package com.veldafen.logic.report.request.task;

import android.content.Context;

import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;

public class HttpRequest {

    public static class Builder {

        private int actionconstantValue;
        private RequestManager callbackValue;
        private boolean cancelableValue;
        private RequestTask.DialogMode dialogmodeValue;
        private boolean retryValue;
        private String urlValue;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HttpRequest.Builder actionConstant(int actionconstantValue) {
            this.actionconstantValue = actionconstantValue;
            return this;
        }

        public RequestTask build() {
            RequestBuilder.Builder builder = new RequestBuilder.Builder(context)
                    .url(urlValue).setAction(actionconstantValue).cancelable(cancelableValue).retry(retryValue);
            if (callbackValue != null) {
                builder.callback(callbackValue);
            }
            if (dialogmodeValue != null) {
                builder.dialogMode(dialogmodeValue);
            }
            return builder.build();
        }

        public HttpRequest.Builder callback(RequestManager callbackValue) {
            this.callbackValue = callbackValue;
            return this;
        }

        public HttpRequest.Builder cancelable(boolean cancelableValue) {
            this.cancelableValue = cancelableValue;
            return this;
        }

        public HttpRequest.Builder dialogMode(RequestTask.DialogMode dialogmodeValue) {
            this.dialogmodeValue = dialogmodeValue;
            return this;
        }

        public HttpRequest.Builder retry(boolean retryValue) {
            this.retryValue = retryValue;
            return this;
        }

        public HttpRequest.Builder url(String urlValue) {
            this.urlValue = urlValue;
            return this;
        }
    }
}
