package com.veldafen.logic;

import android.content.Context;

import com.veldafen.logic.report.upload.ReportUploadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the queued report uploads one after another on a background thread.
 */
public class RequestQueue {

    private static RequestQueue instance;

    /**
     * A single thread runs uploads strictly one at a time, in the order they were added.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Keyed by the filepaths string. Adding the same paths again replaces the handle, and entries
     * stay after an upload ends until they are cancelled.
     */
    private final Map<String, Future<?>> uploads = new ConcurrentHashMap<String, Future<?>>();

    public static synchronized RequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void add(ReportUploadTask task) {
        Future<?> upload = worker.submit(task);
        // A task with null filepaths still runs but cannot be cancelled.
        if (task.getFilepaths() != null) {
            uploads.put(task.getFilepaths(), upload);
        }
    }

    /** Stops the upload of these files: a queued one never starts, a running one is interrupted. */
    public void cancel(String filepaths) {
        Future<?> upload = filepaths == null ? null : uploads.remove(filepaths);
        if (upload != null) {
            upload.cancel(true);
        }
    }

    public void addTask(ReportUploadTask task) {
        add(task);
    }

    public void enqueue(ReportUploadTask task) {
        add(task);
    }
}
