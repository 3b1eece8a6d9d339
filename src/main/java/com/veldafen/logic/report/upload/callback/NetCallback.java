/*
 * Declares the response callback that UploadCallback looks for on its context. All three hooks
 * default to doing nothing, and onResponse takes its data as the callback's type parameter.
 */
package com.veldafen.logic.report.upload.callback;

import com.veldafen.logic.error.ErrorInfo;

public interface NetCallback {

    public interface ResponseCallback<T> {

        default void handleResponse(String response, int requestType, int status, String result, int subType) {
        }

        default void onErrorResponse(ErrorInfo error, int requestType, int status, String result, int subType) {
        }

        default void onResponse(T data, int requestType, int status, String result, int subType) {
        }
    }
}
