package com.veldafen.logic.report.upload;

public class ReportUploadTask {

    public ReportUploadTask(android.content.Context a0, com.veldafen.logic.report.upload.UploadCallback a1, com.veldafen.logic.net.http.request.RequestTask a2) { }

    public ReportUploadTask(android.content.Context a0, com.veldafen.logic.report.task.CheckBackCallback a1, com.veldafen.logic.net.http.request.RequestTask a2) { }
}
