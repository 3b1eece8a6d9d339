/*
 * Declares a generic response callback whose three hooks (raw text, error, parsed data) all
 * default to doing nothing, so an implementer overrides only what it needs.
 */
package com.veldafen.logic.report.request.response;

import com.veldafen.logic.error.ErrorInfo;

public class ResponseListeners {

    public static interface ResponseCallback<T> {

        default void handleResponse(String response, int requestType, int status, String result, int subType) {
        }

        default void onErrorResponse(ErrorInfo error, int requestType, int status, String result, int subType) {
        }

        default void onResponse(Object data, int requestType, int status, String result, int subType) {
        }
    }
}
