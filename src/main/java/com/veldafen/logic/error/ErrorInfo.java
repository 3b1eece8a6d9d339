package com.veldafen.logic.error;

public class ErrorInfo {

    private com.veldafen.logic.report.request.ErrorObjectWrapper errorWrapper;
    private java.lang.String message;
    private com.veldafen.logic.report.upload.ResponseData response;
    private com.veldafen.logic.report.upload.ResponseData responseData;

    public com.veldafen.logic.report.request.ErrorObjectWrapper getErrorWrapper() { return errorWrapper; }

    public java.lang.String getMessage() { return message; }

    public com.veldafen.logic.report.upload.ResponseData getResponse() { return response; }

    public com.veldafen.logic.report.upload.ResponseData getResponseData() { return responseData; }
}
