package com.veldafen.logic.net.http.request;

import android.content.Context;

/**
 * Builds a {@link RequestTask}: each setter fills one of its fields, {@link Builder#build()} hands it over.
 */
public class RequestBuilder {

    public static class Builder {

        protected final RequestTask task;

        public Builder(Context context) {
            task = new RequestTask(context);
        }

        public RequestTask build() {
            return task;
        }

        public Builder autoDismiss(boolean a0) {
            return this;
        }

        public Builder autoRelogin(boolean a0) {
            return this;
        }

        public Builder cacheTime(int a0) {
            task.setCacheTime(a0);
            return this;
        }

        public Builder cacheable(boolean a0) {
            task.enableCache(a0);
            return this;
        }

        public Builder callback(com.veldafen.logic.RequestManager.RequestCallback a0) {
            task.callback = a0;
            return this;
        }

        public Builder callback(android.content.Context a0) {
            task.callback = (com.veldafen.logic.RequestManager.RequestCallback) a0;
            return this;
        }

        /** A response callback hears the text, where it came from, 1 or 0 for success, the URL and the request code. */
        public Builder callback(final com.veldafen.logic.report.upload.callback.NetCallback.ResponseCallback<String> a0) {
            task.callback = new com.veldafen.logic.RequestManager.RequestCallback() {
                @Override
                public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
                    a0.onResponse(result, from, success ? 1 : 0, url, requestCode);
                }
            };
            return this;
        }

        public Builder callback(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder callbackManager(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder cancelOnTouchOutside(boolean a0) {
            return this;
        }

        public Builder cancelable(boolean a0) {
            task.cancelable = a0;
            return this;
        }

        public Builder dialogMode(com.veldafen.logic.net.http.request.RequestTask.DialogMode a0) {
            task.dialogMode = a0;
            return this;
        }

        public Builder listener(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder loadingMessage(java.lang.String a0) {
            task.loadingMessage = a0;
            return this;
        }

        public Builder loadingText(java.lang.String a0) {
            task.loadingMessage = a0;
            return this;
        }

        public Builder manager(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder message(java.lang.String a0) {
            task.loadingMessage = a0;
            return this;
        }

        public Builder method(int a0) {
            task.method = a0;
            return this;
        }

        public Builder needAuth(boolean a0) {
            return this;
        }

        public Builder needCache(boolean a0) {
            task.enableCache(a0);
            return this;
        }

        public Builder needToken(boolean a0) {
            return this;
        }

        public Builder noRetry(boolean a0) {
            task.enableRetry(!a0);
            return this;
        }

        public Builder priority(com.veldafen.logic.net.http.request.RequestTask.Priority a0) {
            task.priority = a0;
            return this;
        }

        public Builder progressMessage(java.lang.String a0) {
            task.loadingMessage = a0;
            return this;
        }

        public Builder readCacheFirst(boolean a0) {
            task.setReadCacheFirst(a0);
            return this;
        }

        public Builder requestCode(int a0) {
            task.requestCode = a0;
            return this;
        }

        public Builder requestManager(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder requestType(int a0) {
            task.requestType = a0;
            task.requestCode = a0;
            return this;
        }

        public Builder retry(boolean a0) {
            task.enableRetry(a0);
            return this;
        }

        public Builder retryable(boolean a0) {
            task.enableRetry(a0);
            return this;
        }

        public Builder setAction(int a0) {
            task.requestCode = a0;
            return this;
        }

        public Builder setApiId(int a0) {
            task.requestCode = a0;
            return this;
        }

        public Builder setAutoRetry(boolean a0) {
            task.enableRetry(a0);
            return this;
        }

        public Builder setBody(java.lang.String a0) {
            task.body = a0;
            return this;
        }

        public Builder setCacheEnabled(boolean a0) {
            task.enableCache(a0);
            return this;
        }

        public Builder setCallback(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean a0) {
            return this;
        }

        public Builder setCancelable(boolean a0) {
            task.cancelable = a0;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean a0) {
            return this;
        }

        public Builder setCheckNetwork(boolean a0) {
            return this;
        }

        public Builder setDialogMessage(java.lang.String a0) {
            task.loadingMessage = a0;
            return this;
        }

        public Builder setDialogMode(com.veldafen.logic.net.http.request.RequestTask.DialogMode a0) {
            task.dialogMode = a0;
            return this;
        }

        public Builder setHeaders(java.util.Map a0) {
            task.headers = a0;
            return this;
        }

        public Builder setHttpMethod(int a0) {
            task.method = a0;
            return this;
        }

        public Builder setListRequest(boolean a0) {
            return this;
        }

        public Builder setListener(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder setLoadingCancelable(boolean a0) {
            task.cancelable = a0;
            return this;
        }

        public Builder setLoadingMessage(java.lang.String a0) {
            task.loadingMessage = a0;
            return this;
        }

        public Builder setLoadingText(java.lang.String a0) {
            task.loadingMessage = a0;
            return this;
        }

        public Builder setManager(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder setMessage(java.lang.String a0) {
            task.loadingMessage = a0;
            return this;
        }

        public Builder setRequestMethod(int a0) {
            return setMethod(a0);
        }

        public Builder setProgressMessage(java.lang.String a0) {
            return setLoadingMessage(a0);
        }

        public Builder setMethod(int a0) {
            task.method = a0;
            return this;
        }

        public Builder setNeedLogin(boolean a0) {
            return this;
        }

        public Builder setParams(java.lang.String a0) {
            task.body = a0;
            return this;
        }

        public Builder setPriority(com.veldafen.logic.net.http.request.RequestTask.Priority a0) {
            task.priority = a0;
            return this;
        }

        public Builder setRequestCode(int a0) {
            task.requestCode = a0;
            return this;
        }

        public Builder setRequestFlag(int a0) {
            task.requestCode = a0;
            return this;
        }

        public Builder setRequestId(int a0) {
            task.requestCode = a0;
            return this;
        }

        public Builder setRequestManager(com.veldafen.logic.RequestManager a0) {
            task.manager = a0;
            return this;
        }

        public Builder setRequestType(int a0) {
            // the screens that name their request by its type read it back as the request code
            task.requestType = a0;
            task.requestCode = a0;
            return this;
        }

        public Builder setResponseParser(com.veldafen.logic.net.http.request.RequestTask.ResponseParser a0) {
            task.responseParser = a0;
            return this;
        }

        public Builder setRetry(boolean a0) {
            task.enableRetry(a0);
            return this;
        }

        public Builder setRetryEnabled(boolean a0) {
            return setRetry(a0);
        }

        public Builder setRetryable(boolean a0) {
            task.enableRetry(a0);
            return this;
        }

        public Builder setSessionEnabled(boolean a0) {
            return this;
        }

        public Builder setShowLoading(boolean a0) {
            task.showDialog = a0;
            return this;
        }

        public Builder setShowLoadingText(boolean a0) {
            return this;
        }

        public Builder setShowLogo(boolean a0) {
            return this;
        }

        public Builder setShowMessage(boolean a0) {
            return this;
        }

        public Builder setShowProgress(boolean a0) {
            task.showDialog = a0;
            return this;
        }

        public Builder setTaskId(int a0) {
            task.requestCode = a0;
            return this;
        }

        public Builder setTimeout(long a0) {
            task.timeout = (int) a0;
            return this;
        }

        public Builder setType(int a0) {
            // the request's type, read back as its code (as setRequestType)
            task.requestType = a0;
            task.requestCode = a0;
            return this;
        }

        public Builder setUrl(java.lang.String a0) {
            task.url = a0;
            return this;
        }

        public Builder setUseCache(boolean a0) {
            task.enableCache(a0);
            return this;
        }

        public Builder showDialog(boolean a0) {
            task.showDialog = a0;
            return this;
        }

        public Builder showMessage(boolean a0) {
            return this;
        }

        public Builder taskType(int a0) {
            // the training screen names its request by its type and reads it back as the request code
            task.requestType = a0;
            task.requestCode = a0;
            return this;
        }

        public Builder requestMethod(int a0) {
            return method(a0);
        }

        public Builder setModuleName(java.lang.String a0) {
            return title(a0);
        }

        public Builder interceptBack(boolean a0) {
            return cancelable(!a0);
        }

        public Builder progressStyle(com.veldafen.logic.net.http.request.RequestTask.DialogMode a0) {
            return dialogMode(a0);
        }

        public Builder title(java.lang.String a0) {
            return this;
        }

        public Builder url(java.lang.String a0) {
            task.url = a0;
            return this;
        }

        public Builder useCache(boolean a0) {
            task.enableCache(a0);
            return this;
        }

        public Builder workCode(int a0) {
            task.requestCode = a0;
            return this;
        }
    }
}
