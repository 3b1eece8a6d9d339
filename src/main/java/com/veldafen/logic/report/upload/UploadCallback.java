package com.veldafen.logic.report.upload;

public interface UploadCallback {
}
