package com.veldafen.logic.task.core.response;

import com.veldafen.logic.error.ErrorInfo;

public class ResponseDispatcher {

    public static interface ResponseCallback {

        default void handleResponse(String a0, int a1, int a2, String a3, int a4) {
        }

        default void onErrorResponse(ErrorInfo errorInfo, int a1, int a2, String a3, int a4) {
        }

        default void onResponse(Object object, int a1, int a2, String a3, int a4) {
        }
    }
}
