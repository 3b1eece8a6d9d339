package com.veldafen.file;

import com.veldafen.logic.RequestQueue;

import java.io.File;

public class FileHelper {

    public static void cancel(String a0) {
        cancelUpload(a0);
    }

    /** Stops the queued or running upload of the report with these files. */
    public static void cancelUpload(String a0) {
        RequestQueue.getInstance(null).cancel(a0);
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

    public static void stopUpload(String a0) {
        cancelUpload(a0);
    }
}
