/*
 * Holds one ErrorInfo given at construction, next to a public data string.
 */
package com.veldafen.logic.report.request;

import com.veldafen.logic.error.ErrorInfo;

public class ErrorObjectWrapper {

    public String data;

    private final ErrorInfo error;

    public ErrorObjectWrapper(ErrorInfo error) {
        this.error = error;
    }
}
