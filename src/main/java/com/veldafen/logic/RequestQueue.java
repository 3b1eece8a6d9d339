package com.veldafen.logic;

public class RequestQueue {

    public void add(com.veldafen.logic.report.upload.ReportUploadTask a0) { }

    public void addTask(com.veldafen.logic.report.upload.ReportUploadTask a0) { }

    public void enqueue(com.veldafen.logic.report.upload.ReportUploadTask a0) { }

    public static com.veldafen.logic.RequestQueue getInstance(android.content.Context a0) { return null; }
}
