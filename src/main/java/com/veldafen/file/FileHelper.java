/*
 * Static helpers for file cleanup and upload cancelling: cancel, stopUpload and cancelUpload all
 * pass a report's file paths to the RequestQueue singleton's cancel, while delete, deleteFile and
 * remove each delete one file by path and drop File.delete's boolean result.
 */
package com.veldafen.file;

import com.veldafen.logic.RequestQueue;

import java.io.File;

public class FileHelper {

    public static void cancel(String filePaths) {
        cancelUpload(filePaths);
    }

    /** Stops the queued or running upload of the report with these files. */
    public static void cancelUpload(String filePaths) {
        RequestQueue.getInstance(null).cancel(filePaths);
    }

    public static void delete(String path) {
        new File(path).delete();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void remove(String path) {
        new File(path).delete();
    }

    public static void stopUpload(String filePaths) {
        cancelUpload(filePaths);
    }
}
