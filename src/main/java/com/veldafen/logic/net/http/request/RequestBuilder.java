/*
 * Gathers a request's settings into one RequestTask made when the builder is constructed; each
 * setter writes straight into that task and returns the builder, so calls chain and a later call
 * for the same field wins. Many setters are aliases writing the same field. build hands out that
 * same task, so calling it twice yields one object and setters used after build still change it.
 * The type setters write both requestType and requestCode, and several flags are accepted without
 * touching the task.
 */
package com.veldafen.logic.net.http.request;

import android.content.Context;

import com.veldafen.logic.RequestManager;
import com.veldafen.logic.report.upload.callback.NetCallback;

import java.util.Map;

/**
 * Builds a {@link RequestTask}: each setter fills one of its fields, {@link Builder#build()} hands it over.
 */
public class RequestBuilder {

    public static class Builder {

        /**
         * Created once per builder and shared by every setter and by build.
         */
        protected final RequestTask task;

        public Builder(Context context) {
            task = new RequestTask(context);
        }

        /**
         * Returns the task without copying it, so two build calls give the same object.
         */
        public RequestTask build() {
            return task;
        }

        /**
         * Like autoRelogin, needAuth, needToken, title and the other setters that only return
         * this, the flag is not stored on the task.
         */
        public Builder autoDismiss(boolean autoDismiss) {
            return this;
        }

        public Builder autoRelogin(boolean autoRelogin) {
            return this;
        }

        /**
         * Passes the cache time to RequestTask.setCacheTime unchanged.
         */
        public Builder cacheTime(int cacheTime) {
            task.setCacheTime(cacheTime);
            return this;
        }

        /**
         * cacheable, needCache, setCacheEnabled, setUseCache and useCache all call enableCache
         * with the flag as given.
         */
        public Builder cacheable(boolean cacheable) {
            task.enableCache(cacheable);
            return this;
        }

        /**
         * Replaces any callback set before, including the wrapper made by the ResponseCallback
         * overload.
         */
        public Builder callback(RequestManager.RequestCallback callback) {
            task.callback = callback;
            return this;
        }

        /**
         * The context must itself implement RequestManager.RequestCallback; any other context
         * fails the cast with a ClassCastException here.
         */
        public Builder callback(Context context) {
            task.callback = (RequestManager.RequestCallback) context;
            return this;
        }

        /** A response callback hears the text, where it came from, 1 or 0 for success, the URL and the request code. */
        public Builder callback(final NetCallback.ResponseCallback<String> callback) {
            // Wraps the response callback so RequestManager's five arguments reach it; a null
            // callback is only dereferenced when the response arrives, and fails there.
            task.callback = new RequestManager.RequestCallback() {
                @Override
                public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
                    // Example: a successful result for request code 7 arrives as
                    // onResponse(result, from, 1, url, 7); a failure sends 0 in the third place.
                    callback.onResponse(result, from, success ? 1 : 0, url, requestCode);
                }
            };
            return this;
        }

        /**
         * Despite the name, this overload sets the task's manager, not its callback;
         * callbackManager, listener, manager, setCallback, setListener, setManager,
         * setRequestManager and requestManager do the same.
         */
        public Builder callback(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        public Builder callbackManager(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        public Builder cancelOnTouchOutside(boolean cancelOnTouchOutside) {
            return this;
        }

        /**
         * setCancelable and setLoadingCancelable write the same field; interceptBack writes its
         * negation.
         */
        public Builder cancelable(boolean cancelable) {
            task.cancelable = cancelable;
            return this;
        }

        public Builder dialogMode(RequestTask.DialogMode dialogMode) {
            task.dialogMode = dialogMode;
            return this;
        }

        public Builder listener(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        /**
         * loadingMessage, loadingText, message, progressMessage, setDialogMessage,
         * setLoadingMessage, setLoadingText, setMessage and setProgressMessage all write
         * loadingMessage.
         */
        public Builder loadingMessage(String loadingMessage) {
            task.loadingMessage = loadingMessage;
            return this;
        }

        public Builder loadingText(String loadingMessage) {
            task.loadingMessage = loadingMessage;
            return this;
        }

        public Builder manager(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        public Builder message(String loadingMessage) {
            task.loadingMessage = loadingMessage;
            return this;
        }

        /**
         * Takes the method as an int, such as an ordinal of RequestTask.HttpMethod as
         * OnlineLocationUploader passes it.
         */
        public Builder method(int method) {
            task.method = method;
            return this;
        }

        public Builder needAuth(boolean needAuth) {
            return this;
        }

        public Builder needCache(boolean needCache) {
            task.enableCache(needCache);
            return this;
        }

        public Builder needToken(boolean needToken) {
            return this;
        }

        /**
         * Inverted: noRetry(true) calls enableRetry(false).
         */
        public Builder noRetry(boolean noRetry) {
            task.enableRetry(!noRetry);
            return this;
        }

        /**
         * setPriority writes the same field.
         */
        public Builder priority(RequestTask.Priority priority) {
            task.priority = priority;
            return this;
        }

        public Builder progressMessage(String loadingMessage) {
            task.loadingMessage = loadingMessage;
            return this;
        }

        public Builder readCacheFirst(boolean readCacheFirst) {
            task.setReadCacheFirst(readCacheFirst);
            return this;
        }

        /**
         * A later type setter overwrites this code: requestCode(5) then requestType(7) leaves
         * requestCode 7.
         */
        public Builder requestCode(int requestCode) {
            task.requestCode = requestCode;
            return this;
        }

        public Builder requestManager(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        /**
         * Writes both fields, so requestType(3) after setRequestCode(9) leaves requestCode 3;
         * setting the code after the type keeps the type and changes only the code.
         */
        public Builder requestType(int requestType) {
            task.requestType = requestType;
            task.requestCode = requestType;
            return this;
        }

        public Builder retry(boolean retry) {
            task.enableRetry(retry);
            return this;
        }

        public Builder retryable(boolean retryable) {
            task.enableRetry(retryable);
            return this;
        }

        public Builder setAction(int requestCode) {
            task.requestCode = requestCode;
            return this;
        }

        public Builder setApiId(int requestCode) {
            task.requestCode = requestCode;
            return this;
        }

        public Builder setAutoRetry(boolean autoRetry) {
            task.enableRetry(autoRetry);
            return this;
        }

        /**
         * setParams writes the same body field, so whichever runs last decides the body.
         */
        public Builder setBody(String body) {
            task.body = body;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            task.enableCache(cacheEnabled);
            return this;
        }

        public Builder setCallback(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            task.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return this;
        }

        public Builder setCheckNetwork(boolean checkNetwork) {
            return this;
        }

        public Builder setDialogMessage(String loadingMessage) {
            task.loadingMessage = loadingMessage;
            return this;
        }

        public Builder setDialogMode(RequestTask.DialogMode dialogMode) {
            task.dialogMode = dialogMode;
            return this;
        }

        /**
         * Stores the caller's map reference itself, so later changes to that map show in the task.
         */
        public Builder setHeaders(Map headers) {
            task.headers = headers;
            return this;
        }

        public Builder setHttpMethod(int method) {
            task.method = method;
            return this;
        }

        public Builder setListRequest(boolean listRequest) {
            return this;
        }

        public Builder setListener(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        public Builder setLoadingCancelable(boolean cancelable) {
            task.cancelable = cancelable;
            return this;
        }

        public Builder setLoadingMessage(String loadingMessage) {
            task.loadingMessage = loadingMessage;
            return this;
        }

        public Builder setLoadingText(String loadingMessage) {
            task.loadingMessage = loadingMessage;
            return this;
        }

        public Builder setManager(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        public Builder setMessage(String loadingMessage) {
            task.loadingMessage = loadingMessage;
            return this;
        }

        /**
         * Delegates to setMethod; method, requestMethod and setHttpMethod write the same field.
         */
        public Builder setRequestMethod(int requestMethod) {
            return setMethod(requestMethod);
        }

        public Builder setProgressMessage(String progressMessage) {
            return setLoadingMessage(progressMessage);
        }

        public Builder setMethod(int method) {
            task.method = method;
            return this;
        }

        public Builder setNeedLogin(boolean needLogin) {
            return this;
        }

        public Builder setParams(String body) {
            task.body = body;
            return this;
        }

        public Builder setPriority(RequestTask.Priority priority) {
            task.priority = priority;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            task.requestCode = requestCode;
            return this;
        }

        public Builder setRequestFlag(int requestCode) {
            task.requestCode = requestCode;
            return this;
        }

        public Builder setRequestId(int requestCode) {
            task.requestCode = requestCode;
            return this;
        }

        public Builder setRequestManager(RequestManager manager) {
            task.manager = manager;
            return this;
        }

        public Builder setRequestType(int requestType) {
            // the screens that name their request by its type read it back as the request code
            task.requestType = requestType;
            task.requestCode = requestType;
            return this;
        }

        public Builder setResponseParser(RequestTask.ResponseParser responseParser) {
            task.responseParser = responseParser;
            return this;
        }

        public Builder setRetry(boolean retry) {
            task.enableRetry(retry);
            return this;
        }

        /**
         * Delegates to setRetry; retry, retryable, setAutoRetry and setRetryable pass the flag to
         * enableRetry unchanged.
         */
        public Builder setRetryEnabled(boolean retryEnabled) {
            return setRetry(retryEnabled);
        }

        public Builder setRetryable(boolean retryable) {
            task.enableRetry(retryable);
            return this;
        }

        public Builder setSessionEnabled(boolean sessionEnabled) {
            return this;
        }

        /**
         * setShowLoading, setShowProgress and showDialog write showDialog; setShowLoadingText,
         * setShowLogo, setShowMessage and showMessage leave the task as it was.
         */
        public Builder setShowLoading(boolean showDialog) {
            task.showDialog = showDialog;
            return this;
        }

        public Builder setShowLoadingText(boolean showLoadingText) {
            return this;
        }

        public Builder setShowLogo(boolean showLogo) {
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            return this;
        }

        public Builder setShowProgress(boolean showDialog) {
            task.showDialog = showDialog;
            return this;
        }

        public Builder setTaskId(int requestCode) {
            task.requestCode = requestCode;
            return this;
        }

        public Builder setTimeout(long timeout) {
            // The long is cast to int, so values above Integer.MAX_VALUE wrap: 3000000000L becomes
            // -1294967296.
            task.timeout = (int) timeout;
            return this;
        }

        public Builder setType(int requestType) {
            // the request's type, read back as its code (as setRequestType)
            task.requestType = requestType;
            task.requestCode = requestType;
            return this;
        }

        public Builder setUrl(String url) {
            task.url = url;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            task.enableCache(useCache);
            return this;
        }

        public Builder showDialog(boolean showDialog) {
            task.showDialog = showDialog;
            return this;
        }

        public Builder showMessage(boolean showMessage) {
            return this;
        }

        public Builder taskType(int requestType) {
            // the training screen names its request by its type and reads it back as the request code
            task.requestType = requestType;
            task.requestCode = requestType;
            return this;
        }

        public Builder requestMethod(int method) {
            return method(method);
        }

        /**
         * Goes through title, which stores nothing, so the module name never reaches the task.
         */
        public Builder setModuleName(String moduleName) {
            return title(moduleName);
        }

        public Builder interceptBack(boolean interceptBack) {
            // interceptBack(true) makes the task not cancelable; interceptBack(false) makes it
            // cancelable.
            return cancelable(!interceptBack);
        }

        public Builder progressStyle(RequestTask.DialogMode dialogMode) {
            return dialogMode(dialogMode);
        }

        public Builder title(String title) {
            return this;
        }

        /**
         * Same field as setUrl; the last of the two calls wins.
         */
        public Builder url(String url) {
            task.url = url;
            return this;
        }

        public Builder useCache(boolean useCache) {
            task.enableCache(useCache);
            return this;
        }

        /**
         * Sets only requestCode, like setAction, setApiId, setRequestFlag, setRequestId and
         * setTaskId; requestType stays as it was.
         */
        public Builder workCode(int requestCode) {
            task.requestCode = requestCode;
            return this;
        }
    }
}
