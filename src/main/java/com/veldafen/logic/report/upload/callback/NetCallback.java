package com.veldafen.logic.report.upload.callback;

import com.veldafen.logic.error.ErrorInfo;

public interface NetCallback {

    public interface ResponseCallback<T> {

        default void handleResponse(String a0, int a1, int a2, String a3, int a4) {
        }

        default void onErrorResponse(ErrorInfo errorInfo, int a1, int a2, String a3, int a4) {
        }

        default void onResponse(T t, int a1, int a2, String a3, int a4) {
        }
    }
}
