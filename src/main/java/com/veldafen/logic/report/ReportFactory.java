package com.veldafen.logic.report;

public class ReportFactory {

    public com.veldafen.bean.CommitTaskReportBean buildTaskReport(int a0, java.lang.String a1) { return null; }

    public com.veldafen.logic.net.http.request.RequestTask create(com.veldafen.bean.CollectReportBean a0, android.content.Context a1) { return null; }

    public com.veldafen.logic.net.http.request.RequestTask createReportTask(com.veldafen.bean.CollectReportBean a0, android.content.Context a1) { return null; }

    public com.veldafen.logic.net.http.request.RequestTask createRequest(com.veldafen.bean.CollectReportBean a0, android.content.Context a1) { return null; }

    public com.veldafen.logic.net.http.request.RequestTask createTask(com.veldafen.bean.CollectReportBean a0, android.content.Context a1) { return null; }

    public com.veldafen.bean.CommitTaskReportBean createTaskReport(int a0, java.lang.String a1) { return null; }

    public com.veldafen.logic.net.http.request.RequestTask createUploadRequest(com.veldafen.bean.CollectReportBean a0, android.content.Context a1) { return null; }

    public com.veldafen.logic.net.http.request.RequestTask createUploadTask(com.veldafen.bean.CollectReportBean a0, android.content.Context a1) { return null; }

    public static com.veldafen.logic.report.ReportFactory getInstance(android.content.Context a0) { return null; }

    public void setResponseCallback(android.content.Context a0) { }

    public void setResponseCallback(java.lang.Object a0) { }

    public void submit(android.content.Context a0, com.veldafen.bean.CollectReportBean a1) { }
}
