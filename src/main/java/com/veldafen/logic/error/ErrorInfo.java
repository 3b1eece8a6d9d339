/*
 * Carries a failure message and the server response, both fixed at construction.
 */
package com.veldafen.logic.error;

import com.veldafen.logic.report.request.ErrorObjectWrapper;
import com.veldafen.logic.report.upload.ResponseData;

/**
 * Why a request failed: a message and what the server answered, if it answered.
 */
public class ErrorInfo {

    private final String message;
    private final ResponseData response;

    /**
     * Either argument may be stored as null; DownloadRequestBuilder passes a null response.
     */
    public ErrorInfo(String message, ResponseData response) {
        this.message = message;
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public ResponseData getResponse() {
        return response;
    }

    public ResponseData getResponseData() {
        return response;
    }

    public ErrorObjectWrapper getErrorWrapper() {
        // Builds a new ErrorObjectWrapper around this object on every call.
        return new ErrorObjectWrapper(this);
    }
}
