package com.veldafen.logic.report.upload.callback;

public interface NetCallback {

    public interface ResponseCallback<T> {

        default void handleResponse(java.lang.String a0, int a1, int a2, java.lang.String a3, int a4) { }

        default void onErrorResponse(com.veldafen.logic.error.ErrorInfo a0, int a1, int a2, java.lang.String a3, int a4) { }

        default void onResponse(T a0, int a1, int a2, java.lang.String a3, int a4) { }
    }
}
