/*
 * Wraps one report's RequestTask as a Runnable for a queue. run calls RequestManager.perform
 * directly on the queue's thread, so no cache, retry or loading dialog is involved. Before and
 * after the call, it writes the report's upload state to ReportDatabase, keyed by the report's
 * file paths. The outcome is packed into a map with state, status, action and result. That map is
 * delivered on the main thread to the UploadCallback's onResponse or onErrorResponse.
 */
package com.veldafen.logic.report.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.ReportDatabase;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.net.http.request.RequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * One queued report upload: sends the report's request, keeps its upload state in the report
 * database (uploading, then done or failed), and hands the answer to its callback on the main
 * thread.
 */
public class ReportUploadTask implements Runnable {

    /** upload_report_state of a report that went through, and of one that failed. */
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    private final Context context;
    private final UploadCallback callback;
    private final RequestTask task;

    public ReportUploadTask(Context context, UploadCallback callback, RequestTask task) {
        this.context = context;
        this.callback = callback;
        this.task = task;
    }

    public ReportUploadTask(Context context, com.veldafen.logic.report.task.CheckBackCallback callback,
                            RequestTask task) {
        // The cast is checked at run time: callback must also be an UploadCallback, or this throws
        // ClassCastException.
        this(context, (UploadCallback) callback, task);
    }

    /** The files of the report uploaded, which the upload is cancelled by. */
    public String getFilepaths() {
        // null when the task carries no report.
        return task.getReport() == null ? null : task.getReport().getFilepaths();
    }

    @Override
    public void run() {
        final CollectReportBean report = task.getReport();
        ReportDatabase db = ReportDatabase.getInstance(context);
        if (report != null && report.getFilepaths() != null) {
            // A report without file paths is sent but never written to the database.
            db.setUploadState(report.getFilepaths(), ReportDatabase.UPLOADING);
        }
        // Blocks this thread until the exchange ends and leaves statusCode and result on the task.
        boolean success = RequestManager.perform(task);
        if (report != null && report.getFilepaths() != null) {
            db.setUploadState(report.getFilepaths(), success ? STATE_DONE : STATE_FAILED);
        }
        final Map<String, Object> data = new HashMap<String, Object>();
        // state is true only when perform succeeded; status is the HTTP code, or 0 when no answer
        // came.
        data.put("state", success);
        data.put("status", task.statusCode);
        // the screens tell their uploads apart by the report's action, as the background check's answer gives it
        data.put("action", report == null ? 0 : report.getActionConstant());
        if (success) {
            data.put("result", dataOf(task.result));
        } else if (task.result != null) {
            try {
                data.put("result", new Gson().fromJson(task.result, ErrorResult.class));
            } catch (RuntimeException notJson) {
                data.put("result", null);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no callback, the upload still happened and its state was still stored; only
                // the answer goes unheard.
                if (callback == null) {
                    return;
                }
                String paths = report == null ? null : report.getFilepaths();
                int action = report == null ? 0 : report.getActionConstant();
                if (success) {
                    callback.onResponse(data, task.requestCode, task.statusCode, paths, action);
                } else {
                    callback.onErrorResponse(new ErrorInfo(task.result, new ResponseData(data)), task.requestCode,
                            task.statusCode, paths, action);
                }
            }
        });
    }

    /** The answer as the screens read the result: the answer's data where it is one value (a new record's id, a
     * take-off report's flight code), else the answer itself. */
    private static Object dataOf(String answer) {
        try {
            // {"data":42} gives the Integer 42 and {"data":"X1"} gives the string X1.
            // {"data":{...}}, {"data":null} or no data field gives the whole answer text. A
            // fractional number is cut to an int.
            com.google.gson.JsonElement data = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("data");
            if (data == null || !data.isJsonPrimitive()) return answer;
            return data.getAsJsonPrimitive().isNumber() ? (Object) data.getAsInt() : data.getAsString();
        } catch (RuntimeException notJson) {
            // Text that is not JSON, or a JSON array, makes getAsJsonObject throw, and the raw
            // answer is kept.
            return answer;
        }
    }
}
