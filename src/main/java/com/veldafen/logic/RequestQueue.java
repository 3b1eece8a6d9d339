package com.veldafen.logic;

import android.content.Context;

import com.veldafen.logic.report.upload.ReportUploadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the queued report uploads one after another on a background thread.
 */
public class RequestQueue {

    private static RequestQueue instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized RequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void add(ReportUploadTask task) {
        worker.execute(task);
    }

    public void addTask(ReportUploadTask task) {
        add(task);
    }

    public void enqueue(ReportUploadTask task) {
        add(task);
    }
}
