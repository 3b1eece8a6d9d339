package com.veldafen.logic.report.request;

public class ErrorObjectWrapper {

    public java.lang.String data;

    private final com.veldafen.logic.error.ErrorInfo error;

    public ErrorObjectWrapper(com.veldafen.logic.error.ErrorInfo a0) {
        this.error = a0;
    }
}
