/*
 * Turns a CollectReportBean into a JSON POST RequestTask. Through submit, it also stores the
 * report and queues its upload on RequestQueue, wrapped in a ReportUploadTask with an
 * UploadCallback. URLs are resolved by RequestManager.buildUrl, so a relative report URL lands
 * under the server address. responseCallback is shared by every caller of this singleton and
 * decides which screen hears each upload it queues.
 */
package com.veldafen.logic.report;

import android.content.Context;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.data.ReportDatabase;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.UploadCallback;

/**
 * Makes the upload request of a collect report: the report as JSON, posted to its own URL or to
 * api/collect_report_upload; and the task report of a collect done for a task.
 */
public class ReportFactory {

    /** Where a report without a URL of its own goes. */
    public static final String UPLOAD_PATH = "api/collect_report_upload";

    private static ReportFactory instance;

    private final Context context;
    /**
     * Used only when it is a Context; null or anything else sends answers to the screen passed to
     * submit. It stays set for every later submit until replaced.
     */
    private Object responseCallback;

    private ReportFactory(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized ReportFactory getInstance(Context context) {
        if (instance == null) {
            instance = new ReportFactory(context);
        }
        return instance;
    }

    /** The screen that hears the uploads that this factory submits (null: none). */
    public void setResponseCallback(Object callback) {
        this.responseCallback = callback;
    }

    public RequestTask createTask(CollectReportBean report, Context context) {
        // Built on the given context, not the factory's application context; perform reads the
        // login token through the task's context.
        RequestTask task = new RequestTask(context);
        // The task keeps the report so ReportUploadTask can read its file paths and action.
        task.report = report;
        task.method = RequestTask.HttpMethod.BODY.ordinal();
        // report must not be null, since its URL is read right after. The whole bean, serialized
        // by Gson, is the POST body.
        task.body = new Gson().toJson(report);
        String path = report.getUrl() == null || report.getUrl().isEmpty() ? UPLOAD_PATH : report.getUrl();
        // An absolute URL is used as it is; anything else, such as the default UPLOAD_PATH, is put
        // under the server URL.
        task.url = path.startsWith("http") ? path : RequestManager.getInstance(context).buildUrl(path, null);
        // the screens read request code 2 as file upload progress and 3 as the task report sent: a report's own answer is 1
        task.requestCode = 1;
        return task;
    }

    public RequestTask create(CollectReportBean report, Context context) {
        return createTask(report, context);
    }

    public RequestTask createReportTask(CollectReportBean report, Context context) {
        return createTask(report, context);
    }

    public RequestTask createRequest(CollectReportBean report, Context context) {
        return createTask(report, context);
    }

    public RequestTask createUploadRequest(CollectReportBean report, Context context) {
        return createTask(report, context);
    }

    public RequestTask createUploadTask(CollectReportBean report, Context context) {
        return createTask(report, context);
    }

    /** Keeps the report in the database and queues its upload; the answer goes to the screen. */
    public void submit(Context screen, CollectReportBean report) {
        // The report is saved before its upload is queued; ReportUploadTask later sets its upload
        // state by its file paths.
        ReportDatabase.getInstance(context).saveReport(report);
        Context target = responseCallback instanceof Context ? (Context) responseCallback : screen;
        RequestQueue.getInstance(context).add(new ReportUploadTask(context, new UploadCallback(target),
                createTask(report, screen)));
    }

    public CommitTaskReportBean createTaskReport(int subTaskId, String category) {
        // Only the sub-task id is set; category is not read.
        CommitTaskReportBean report = new CommitTaskReportBean();
        report.setSubTaskId(subTaskId);
        return report;
    }

    public CommitTaskReportBean buildTaskReport(int subTaskId, String category) {
        return createTaskReport(subTaskId, category);
    }
}
