package com.veldafen.logic.report.upload.callback;

public interface NetCallback {

    public interface ResponseCallback<T> {
    }
}
