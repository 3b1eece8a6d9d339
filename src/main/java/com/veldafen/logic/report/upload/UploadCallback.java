/*
 * Forwards an upload's answer or error to the context it was built with, but only when that
 * context implements NetCallback.ResponseCallback; otherwise both calls are silently dropped.
 * Subclasses can rework the data and then call super.onResponse.
 */
package com.veldafen.logic.report.upload;

import android.content.Context;

import com.veldafen.logic.report.upload.callback.NetCallback;

/**
 * Hands an upload's answer to the screen that queued it, when that screen hears responses
 * ({@link NetCallback.ResponseCallback}).
 */
public class UploadCallback {

    protected final Context context;

    public UploadCallback(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void onResponse(Object data, int requestType, int status, String result, int subType) {
        // The cast to ResponseCallback<Object> is unchecked; the data goes on exactly as received.
        if (context instanceof NetCallback.ResponseCallback) {
            ((NetCallback.ResponseCallback<Object>) context).onResponse(data, requestType, status, result, subType);
        }
    }

    public void onErrorResponse(com.veldafen.logic.error.ErrorInfo error, int requestType, int status, String result,
                                int subType) {
        if (context instanceof NetCallback.ResponseCallback) {
            ((NetCallback.ResponseCallback<?>) context).onErrorResponse(error, requestType, status, result, subType);
        }
    }
}
