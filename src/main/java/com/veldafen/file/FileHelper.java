package com.veldafen.file;

public class FileHelper {

    public static void cancel(java.lang.String a0) { cancelUpload(a0); }

    /** Stops the queued or running upload of the report with these files. */
    public static void cancelUpload(java.lang.String a0) { com.veldafen.logic.RequestQueue.getInstance(null).cancel(a0); }

    public static void delete(java.lang.String a0) { new java.io.File(a0).delete(); }

    public static void deleteFile(java.lang.String a0) { new java.io.File(a0).delete(); }

    public static void remove(java.lang.String a0) { new java.io.File(a0).delete(); }

    public static void stopUpload(java.lang.String a0) { cancelUpload(a0); }
}
