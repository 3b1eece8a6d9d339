package com.veldafen.logic.net.http.request;

public class RequestBuilder {

    public static class Builder {

        public Builder(android.content.Context a0) { }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder autoDismiss(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder autoRelogin(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestTask build() { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder cacheTime(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder cacheable(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder callback(android.content.Context a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder callback(com.veldafen.logic.RequestManager a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder cancelable(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder dialogMode(com.veldafen.logic.net.http.request.RequestTask.DialogMode a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder listener(com.veldafen.logic.RequestManager a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder manager(com.veldafen.logic.RequestManager a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder needAuth(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder needCache(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder needToken(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder priority(com.veldafen.logic.net.http.request.RequestTask.Priority a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder readCacheFirst(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder requestCode(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder requestManager(com.veldafen.logic.RequestManager a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder retryable(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setAction(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setAutoRetry(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setBody(java.lang.String a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setCacheEnabled(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setCallback(com.veldafen.logic.RequestManager a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setCancelOnTouchOutside(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setCancelable(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setCanceledOnTouchOutside(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setDialogMode(com.veldafen.logic.net.http.request.RequestTask.DialogMode a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setHeaders(java.util.Map a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setHttpMethod(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setListRequest(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setLoadingCancelable(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setManager(com.veldafen.logic.RequestManager a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setMethod(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setNeedLogin(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setParams(java.lang.String a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setPriority(com.veldafen.logic.net.http.request.RequestTask.Priority a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setRequestCode(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setRequestManager(com.veldafen.logic.RequestManager a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setRequestType(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setResponseParser(com.veldafen.logic.net.http.request.RequestTask.ResponseParser a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setSessionEnabled(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setShowLoading(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setShowProgress(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setTaskId(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setTimeout(long a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setType(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setUrl(java.lang.String a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder setUseCache(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder showDialog(boolean a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder url(java.lang.String a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder.Builder useCache(boolean a0) { return null; }
    }
}
