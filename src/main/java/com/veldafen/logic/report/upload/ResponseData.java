package com.veldafen.logic.report.upload;

public class ResponseData {

    public java.lang.String data;
    public java.lang.String personnelResult;
}
