package com.veldafen.logic.error;

public class ErrorInfo {

    public com.veldafen.logic.report.request.ErrorObjectWrapper getErrorWrapper() { return null; }

    public java.lang.String getMessage() { return null; }

    public com.veldafen.logic.report.upload.ResponseData getResponse() { return null; }

    public com.veldafen.logic.report.upload.ResponseData getResponseData() { return null; }
}
