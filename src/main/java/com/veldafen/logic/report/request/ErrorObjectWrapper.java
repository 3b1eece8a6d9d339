package com.veldafen.logic.report.request;

public class ErrorObjectWrapper {

    public java.lang.String data;
}
