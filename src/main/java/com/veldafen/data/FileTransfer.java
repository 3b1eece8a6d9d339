package com.veldafen.data;

public class FileTransfer {

    public static interface ProgressListener {

        default long getDownloadedLength(String a0) {
            return 0;
        }

        default void onProgress(String a0, int a1) {
        }
    }
}
