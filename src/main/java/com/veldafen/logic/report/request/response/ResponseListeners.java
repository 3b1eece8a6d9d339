package com.veldafen.logic.report.request.response;

import com.veldafen.logic.error.ErrorInfo;

public class ResponseListeners {

    public static interface ResponseCallback<T> {

        default void handleResponse(String a0, int a1, int a2, String a3, int a4) {
        }

        default void onErrorResponse(ErrorInfo errorInfo, int a1, int a2, String a3, int a4) {
        }

        default void onResponse(Object object, int a1, int a2, String a3, int a4) {
        }
    }
}
