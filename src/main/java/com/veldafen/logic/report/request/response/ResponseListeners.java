package com.veldafen.logic.report.request.response;

public class ResponseListeners {

    public static interface ResponseCallback<T> {
    }
}
