/*
 * Declares a non-generic response callback with raw text, error and data hooks, each defaulting to
 * doing nothing, so implementers override only what they need.
 */
package com.veldafen.logic.task.core.response;

import com.veldafen.logic.error.ErrorInfo;

public class ResponseDispatcher {

    public static interface ResponseCallback {

        default void handleResponse(String response, int requestType, int status, String result, int subType) {
        }

        default void onErrorResponse(ErrorInfo error, int requestType, int status, String result, int subType) {
        }

        default void onResponse(Object data, int requestType, int status, String result, int subType) {
        }
    }
}
