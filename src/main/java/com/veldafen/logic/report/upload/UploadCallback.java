package com.veldafen.logic.report.upload;

public class UploadCallback {

    public UploadCallback(android.content.Context a0) { }
}
