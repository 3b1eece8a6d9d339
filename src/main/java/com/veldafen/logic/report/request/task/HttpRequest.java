package com.veldafen.logic.report.request.task;

public class HttpRequest {

    public static class Builder {

        private int actionconstantValue;
        private com.veldafen.logic.RequestManager callbackValue;
        private boolean cancelableValue;
        private com.veldafen.logic.net.http.request.RequestTask.DialogMode dialogmodeValue;
        private boolean retryValue;
        private java.lang.String urlValue;

        private final android.content.Context context;

        public Builder(android.content.Context a0) { this.context = a0; }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder actionConstant(int a0) {
            this.actionconstantValue = a0;
            return this;
        }

        public com.veldafen.logic.net.http.request.RequestTask build() {
            com.veldafen.logic.net.http.request.RequestBuilder.Builder builder = new com.veldafen.logic.net.http.request.RequestBuilder.Builder(context)
                    .url(urlValue).setAction(actionconstantValue).cancelable(cancelableValue).retry(retryValue);
            if (callbackValue != null) {
                builder.callback(callbackValue);
            }
            if (dialogmodeValue != null) {
                builder.dialogMode(dialogmodeValue);
            }
            return builder.build();
        }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder callback(com.veldafen.logic.RequestManager a0) {
            this.callbackValue = a0;
            return this;
        }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder cancelable(boolean a0) {
            this.cancelableValue = a0;
            return this;
        }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder dialogMode(com.veldafen.logic.net.http.request.RequestTask.DialogMode a0) {
            this.dialogmodeValue = a0;
            return this;
        }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder retry(boolean a0) {
            this.retryValue = a0;
            return this;
        }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder url(java.lang.String a0) {
            this.urlValue = a0;
            return this;
        }
    }
}
